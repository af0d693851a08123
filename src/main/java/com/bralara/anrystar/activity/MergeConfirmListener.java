package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Posts 114 to uiHandler instead of merging here, so the handler shows the loading dialog and
 * starts MergeThread.
 */
class MergeConfirmListener implements DialogInterface.OnClickListener {
	final EditedContactsHandler handler;
	private final String targetId;

	MergeConfirmListener(EditedContactsHandler editedContactsHandler,
			String targetId) {
		this.handler = editedContactsHandler;
		this.targetId = targetId;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = Message.obtain();
		msg.what = 114;
		msg.obj = targetId;
		handler.activity.uiHandler.sendMessage(msg);
	}
}
