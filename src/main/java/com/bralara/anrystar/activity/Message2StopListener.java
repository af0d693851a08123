package com.bralara.anrystar.activity;

import android.content.DialogInterface;

/**
 * Setting deleteStopped to true stops Message2DeleteRunnable before its next deletion.
 */
class Message2StopListener implements DialogInterface.OnClickListener {

	Message2StopListener(MessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteStopped = true;
	}

	final MessageActivity2 activity;
}
