/*
 * Whenever its dialog is dismissed, for any reason, this listener reruns MessageActivity2's
 * message query.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class Message2DismissListener implements DialogInterface.OnDismissListener {

	Message2DismissListener(MessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.queryMessages();
	}

	final MessageActivity2 activity;
}
