/*
 * Reacts to the system's close-dialogs broadcast when its reason is the home key. If this app's
 * own package is the top running task and no default home app is set, it restores the saved
 * mobile-data and Wi-Fi sleep settings from appSettings. It then finishes the main activity. The
 * reason strings it compares against are set in the constructor.
 */
package com.bralara.anrystar.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.NetworkUtil;

import java.util.List;

class HomeKeyReceiver extends BroadcastReceiver {

	HomeKeyReceiver(MainActivity activity) {
        reasonKey = "reason";
        homeKeyValue = "homekey";
        recentAppsValue = "recentapps";
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if(TextUtils.equals(reason, homeKeyValue)) {
            	 String topPackageName;
                  ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                  // Only one task is requested, so index 0 is the foreground task.
                  List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                  ActivityManager.RunningTaskInfo topTask = tasks != null ? tasks.get(0) : null;
            	topPackageName = topTask.topActivity.getPackageName();
            	Log.d("cflg","  表示按了home键 。"+topPackageName);
            	// Comparing with the context's package limits the work to home presses made while
            	// this app is in front.
            	if(topPackageName.equals(context.getPackageName())){
            		if(!AppHelper.hasDefaultHomeApp(activity)) {
            			if(activity.appSettings.isMobileNetEnable()) {
            				NetworkUtil.enableMobileData(activity);
            	        } else {
            	            NetworkUtil.disableMobileData(activity);
            	        }
            			   // The saved WLAN value is written as the system wifi_sleep_policy.
            			   // Together with the mobile-data step above, both network settings are
            			   // restored before finish() closes the activity.
            			   int wlan = activity.appSettings.getWlanSet();
            					Settings.System.putInt(
            							activity.getContentResolver(),
            							"wifi_sleep_policy", wlan);
            	    
            			activity.finish();
            		}
            	}
            	
            }
        }
	}

	String reasonKey;
	String homeKeyValue;
	String recentAppsValue;
	final MainActivity activity;
}
