/*
 * Each timer tick runs on the Timer's thread and only posts empty message 1 to the activity's
 * handler.
 */
package com.bralara.anrystar.activity;

import java.util.TimerTask;

class LockScreenTimerTask extends TimerTask {
	final LockScreenActivity activity;

	LockScreenTimerTask(LockScreenActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
