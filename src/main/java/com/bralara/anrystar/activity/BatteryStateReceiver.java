/*
 * Turns battery-changed broadcasts into calls on the main activity. On AC or USB power it passes
 * the level to updateBatteryIcon. For every status other than charging it passes the level to
 * setBatteryLevel.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

class BatteryStateReceiver extends BroadcastReceiver {

	public BatteryStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			int status = intent.getIntExtra("status",
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			int plugType = intent.getIntExtra("plugged", -1);

			if (plugType == BatteryManager.BATTERY_PLUGGED_AC || plugType == BatteryManager.BATTERY_PLUGGED_USB) {
				int level = intent.getIntExtra("level", -1);
				// A level above 100 is reported as -1 instead of drawn. A missing level (-1) still
				// passes this test and goes to updateBatteryIcon.
				if (level <= 100) {
					activity.updateBatteryIcon(level);
				} else {
					activity.setBatteryLevel(-1);
				}
			}
			// An unknown status sends -2. The next check also runs, because unknown is not
			// charging, so setBatteryLevel gets -2 and then the raw level.
			if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
				Log.d("cflg", "updateBattery(-2)");
				activity.setBatteryLevel(-2);
			}
			if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
				int level = intent.getIntExtra("level", -1);
				activity.setBatteryLevel(level);
			}

		}
	}

	final MainActivity activity;
}
