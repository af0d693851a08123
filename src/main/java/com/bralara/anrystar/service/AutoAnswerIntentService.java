/*
 * Runs each request on the IntentService worker thread, one at a time, and acts on the "key"
 * extra; any other or missing key does nothing.
 */
package com.bralara.anrystar.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

/**
 * 接听或挂断来电："key" 为 "auto_answer" 时接听并广播接听完成，为 "hang_up" 时挂断
 */
public class AutoAnswerIntentService extends IntentService {

	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
		String key = intent.getStringExtra("key");
		if ("auto_answer".equals(key)) {
			// The done broadcast follows right after this call returns, without checking that the
			// call was really answered.
			telecomManager.acceptRingingCall();
			sendBroadcast(new Intent("com.bralara.anrystar.ACTION_AUTO_ANSWER_CALL_DONE"));
		} else if ("hang_up".equals(key)) {
			telecomManager.endCall();
		}
	}
}
