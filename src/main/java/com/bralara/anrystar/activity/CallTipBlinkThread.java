/*
 * Each pass sleeps before sending, so the first message follows a second after start, and one more
 * may follow after the flag clears mid-sleep.
 */
package com.bralara.anrystar.activity;

import android.os.SystemClock;

/**
 * Sends message 0 once a second for as long as a call tip is pending.
 */
class CallTipBlinkThread extends Thread {

	@Override
	public void run() {
		while (MainActivity.callTipPending) {
			SystemClock.sleep(1000L);
			MainActivity.handler.sendEmptyMessage(0);
		}
	}
}
