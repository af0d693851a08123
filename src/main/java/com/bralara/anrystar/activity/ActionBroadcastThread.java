/*
 * Background loop that sends a broadcast with the activity's updateTimeAction about once a second.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;

class ActionBroadcastThread extends Thread {

	ActionBroadcastThread(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		// An interrupt ends the loop.
		do {
			try {
				Thread.sleep(1000L);
				Intent updateIntent = new Intent();
				updateIntent.setAction(activity.updateTimeAction);
				activity.sendBroadcast(updateIntent);

			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
				// Returning here is the only way out of the loop, so the owner must interrupt this
				// thread to stop the broadcasts.
				return;
			}
		} while (true);
	}
	final MainActivity activity;
}
