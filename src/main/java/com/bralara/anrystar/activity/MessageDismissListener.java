/*
 * Whenever its dialog is dismissed, for any reason, this listener reloads MessageActivity's
 * messages.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnDismissListener {

	MessageDismissListener(MessageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.loadMessages();
	}
	final MessageActivity activity;
}
