/*
 * Starts LockScreenActivity through the owning service every time a screen-off broadcast arrives;
 * the received Intent's contents are not read.
 */
package com.bralara.anrystar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralara.anrystar.activity.LockScreenActivity;

class ScreenOffReceiver extends BroadcastReceiver {

	ScreenOffReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent lock = new Intent(service, LockScreenActivity.class);
		// Required when an activity is started from a service context.
		lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(lock);
	}

	final LockScreenService service;
}
