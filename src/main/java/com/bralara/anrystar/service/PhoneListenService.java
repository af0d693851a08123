/*
 * Owns one CallStateListener and registers it with TelephonyManager for call-state changes from
 * creation to destruction; the listener calls back into this service to start the incoming-call
 * screen and to send broadcasts.
 */
package com.bralara.anrystar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电监听：响铃时打开来电界面，接通和挂断时发出广播
 */
public class PhoneListenService extends Service {

	private TelephonyManager telephonyManager;
	private PhoneStateListener stateListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		stateListener = new CallStateListener(this);
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		// LISTEN_NONE removes the listener, so no call callbacks reach a destroyed service.
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}
