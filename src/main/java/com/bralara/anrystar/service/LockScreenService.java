/*
 * Keeps ScreenOffReceiver registered for as long as the service lives; the receiver holds this
 * service and uses it to start LockScreenActivity.
 */
package com.bralara.anrystar.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Shows the lock screen each time the screen goes off; the screen-off broadcast is only delivered
 * to a receiver registered at run time.
 */
public class LockScreenService extends Service {

	/** Read by LockScreenActivity on resume: 0 lets the lock screen stay. */
	public static long lastScreenOnTime = 0;

	private BroadcastReceiver screenOffReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		screenOffReceiver = new ScreenOffReceiver(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the system reports the receiver as
		// leaked when the service ends.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
