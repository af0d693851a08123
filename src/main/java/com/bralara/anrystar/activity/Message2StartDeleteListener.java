/*
 * Confirm button for deleting conversations. It shows the progress dialog and runs
 * Message2DeleteRunnable on a new thread.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class Message2StartDeleteListener implements DialogInterface.OnClickListener {

	Message2StartDeleteListener(MessageActivity2 activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is cleared first, because a stop left from an earlier run would end the new loop at
		// once.
		activity.deleteStopped = false;
		activity.showProgressDialog();
		(new Thread(new Message2DeleteRunnable(activity))).start();
	}
	final MessageActivity2 activity;
}
