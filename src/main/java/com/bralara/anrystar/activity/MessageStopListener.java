package com.bralara.anrystar.activity;

import android.content.DialogInterface;

/**
 * Setting deleteStopped to true stops MessageDeleteRunnable before its next deletion.
 */
class MessageStopListener implements DialogInterface.OnClickListener {

	MessageStopListener(MessageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteStopped = true;
	}
	final MessageActivity activity;
}
