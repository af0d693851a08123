/*
 * Main-thread handler for the main screen. Message 0 makes the SMS and call menu tiles blink while
 * a tip is pending for them. Message 1 loads the weather summary into the weather text.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;

import com.bralara.anrystar.R;

class MainHandler extends Handler {
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
        case 0:
            long curTime = System.currentTimeMillis() / 1000L;
            // Whole seconds decide the phase. At second 1000 (even) pending tiles get the red
            // background, and at 1001 (odd) they get the highlight, so repeated messages make them
            // alternate.
            if(curTime % 2 == 0) {
	            if (MainActivity.smsTipPending)
	            	MainActivity.smsLayout.setBackgroundResource(R.drawable.ico_main_menu_bg_red);
	            if (MainActivity.callTipPending)
	            	MainActivity.callLayout.setBackgroundResource(R.drawable.ico_main_menu_bg_red);	            
            } else {
	            if (MainActivity.smsTipPending) {
	                activity.highlightMenuLayout(MainActivity.smsLayout);
	            }
	            if (MainActivity.callTipPending) {
	                activity.highlightMenuLayout(MainActivity.callLayout);
	            }
            }
            break;
        case 1:
            activity.weatherSummary = activity.loadWeatherInfo();
            if (activity.weatherSummary != null) {
                MainActivity.weatherText.setText(activity.weatherSummary);
            } else {
                // With no summary a placeholder is set, so old weather text does not stay on
                // screen.
                MainActivity.weatherText.setText("无");
            }
            break;
        }
    }

	final MainActivity activity;
}
