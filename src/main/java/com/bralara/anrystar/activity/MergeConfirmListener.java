/*
 * Positive-button handler for the merge confirmation dialog. It does not merge directly.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.os.Message;

class MergeConfirmListener implements DialogInterface.OnClickListener {
	final EditedContactsHandler handler;
	private final String duplicateName;

	MergeConfirmListener(EditedContactsHandler editedContactsHandler,
			String duplicateName) {
		this.handler = editedContactsHandler;
		this.duplicateName = duplicateName;
	}
	
	/**
	 * It posts message 114 with duplicateName to the activity's uiHandler. Case 114 then shows the
	 * loading dialog and starts MergeThread.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = Message.obtain();
		msg.what = 114;
		msg.obj = duplicateName;
		handler.activity.uiHandler.sendMessage(msg);
	}
}
