/*
 * Shows battery text on the lock screen from battery-changed broadcasts. On AC or USB power it
 * shows a charging message with the percent. When unplugged below 20 percent it shows a level
 * message, and otherwise it shows empty text.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class LockScreenBatteryReceiver extends BroadcastReceiver {

	public LockScreenBatteryReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", 100);
			// Broadcasts without a level are ignored and leave the previous text in place.
			if(level == -1) {
				return;
			}
			// Integer division scales the level to a percent: level 45 of scale 50 gives 45*100/50
			// = 90.
			int percent = level*100/scale;// 电量百分比
			System.out.println(level+":"+scale);
			
			int plugType = intent.getIntExtra("plugged", -1);// 0代表未插充电器 1代表交流电源充电器
            								 			     // 2代表USB
			
			if( plugType == BatteryManager.BATTERY_PLUGGED_AC || plugType == BatteryManager.BATTERY_PLUGGED_USB ){
				activity.chargingView.setText("正在充电："+percent+"%");
			}else{
				if(percent<20){
					activity.chargingView.setText("电量："+percent+"%");
				}else{
					activity.chargingView.setText("");
				}
			}
			
			
		}
	}
	final LockScreenActivity activity;
}
