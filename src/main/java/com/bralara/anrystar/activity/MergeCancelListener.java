/*
 * Negative-button handler for the merge confirmation dialog that EditedContactsHandler shows for
 * message 3. It reaches the activity through the handler it was given.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and resets mergeConfirmed to false.
 */
class MergeCancelListener implements DialogInterface.OnClickListener {
	final EditedContactsHandler handler;
	
	MergeCancelListener(EditedContactsHandler editedContactsHandler) {
		this.handler = editedContactsHandler;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.mergeConfirmed = false;
    }
}
