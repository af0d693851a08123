package com.bralara.anrystar.activity;

import android.content.Intent;

/**
 * Broadcasts updateTimeAction about once a second.
 */
class ActionBroadcastThread extends Thread {

	ActionBroadcastThread(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		// The loop has no exit. An interrupt is printed and the loop keeps going.
		do {
			try {
				Thread.sleep(1000L);
				Intent updateIntent = new Intent();
				updateIntent.setAction(activity.updateTimeAction);
				activity.sendBroadcast(updateIntent);

			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		} while (true);
	}
	final MainActivity activity;
}
