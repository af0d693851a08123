/*
 * Polls once a second on a Handler created with the service. Each run first checks that this app
 * is still the default home, then looks at the top task, and if its package is some other home
 * app, starts this app's home activity. The loop lasts from onCreate until stopSelf or stopResort
 * ends the service and onDestroy removes the pending run.
 */
package com.bralara.anrystar.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.bralara.anrystar.util.AppHelper;

import java.util.List;

/**
 * While this app is the default home, brings it back in front whenever another home screen comes
 * to the top; it stops itself once this app is no longer the default home.
 */
public class SwitchScreenResortService extends Service implements Runnable {

	private final Handler handler = new Handler();

	public static void stopResort(Context context) {
		context.stopService(new Intent(context, SwitchScreenResortService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(this);
	}

	@Override
	public void run() {
		if (!AppHelper.hasDefaultHomeApp(this)) {
			stopSelf();
			return;
		}
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// Skips the check when the task list is empty or has no top activity; the next run is
		// still scheduled below.
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			String top = tasks.get(0).topActivity.getPackageName();
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			for (ResolveInfo info : getPackageManager().queryIntentActivities(home, 0)) {
				// The first home activity whose package matches the top package triggers a single
				// start and ends the loop; nothing happens while this app itself is on top.
				if (!top.equals(getPackageName()) && top.equals(info.activityInfo.packageName)) {
					startActivity(home.setPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					break;
				}
			}
		}
		handler.postDelayed(this, 1000L);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
