/*
 * Any broadcast that is not SMS_RECEIVED counts as a missed call, so the filter this receiver is
 * registered with decides what reaches the call tip.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the home screen's call tip on a missed call; an incoming SMS bumps the SMS counter.
 */
class MissedCallReceiver extends BroadcastReceiver {

	MissedCallReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first, so a null action falls through to the call tip instead of
		// throwing.
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			MainActivity.increaseCounter();
		} else {
			MainActivity.showCallTip();
		}
	}

	final MainActivity activity;
}
