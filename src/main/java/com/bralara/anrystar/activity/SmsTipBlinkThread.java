/*
 * Sends message 0 to the main handler once a second while an SMS tip is pending and the entered
 * message count stays above zero.
 */
package com.bralara.anrystar.activity;

import android.os.SystemClock;

class SmsTipBlinkThread extends Thread {

	@Override
	public void run() {
		// Stops as soon as the SMS tip clears, settings are null, or the count drops to 0 or
		// below.
		while (MainActivity.smsTipPending && MainActivity.appSettings != null
				&& MainActivity.appSettings.getEnterMessageCount() > 0) {
			SystemClock.sleep(1000L);
			// A null handler only skips this send, and the loop keeps running.
			if (MainActivity.handler != null)
				MainActivity.handler.sendEmptyMessage(0);
		}
	}
}
