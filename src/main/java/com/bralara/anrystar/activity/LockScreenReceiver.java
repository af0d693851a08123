/*
 * On any broadcast it is registered for, finishes the lock-screen activity unless the activity
 * resumed within the last second.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenReceiver extends BroadcastReceiver {
	final LockScreenActivity activity;

	LockScreenReceiver(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 是否锁屏事件
		long sinceLastResume = System.currentTimeMillis()
				- this.activity.lastResumeTime;

		System.out.println("锁屏时间间隔：" + sinceLastResume);

		// E.g. resumed at 5000 ms and a broadcast at 5600 gives 600, so the activity is kept; at
		// 6200 it gives 1200, so the activity finishes.
		if (sinceLastResume > 1000) {
			this.activity.finish();
		}
	}

}
