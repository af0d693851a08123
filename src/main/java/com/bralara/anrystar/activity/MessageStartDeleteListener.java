package com.bralara.anrystar.activity;

import android.content.DialogInterface;

/**
 * Starts deleting the messages chosen in the adapter.
 */
class MessageStartDeleteListener implements DialogInterface.OnClickListener {

	MessageStartDeleteListener(MessageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// deleteStopped is reset first; if it stayed true, the runnable would stop before deleting
		// anything.
		activity.deleteStopped = false;
		// The chosen ids are captured before the thread starts.
		activity.selectedIds = activity.adapter.getSelectedIds();
		activity.showProgressDialog();
		(new Thread(new MessageDeleteRunnable(activity))).start();
	}
	final MessageActivity activity;
}
