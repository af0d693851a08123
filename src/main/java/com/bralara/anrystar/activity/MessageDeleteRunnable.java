/*
 * Walks activity.selectedIds, deleting each id through SmsUtil and advancing the progress dialog
 * by one. It dismisses the dialog when the ids run out or deleteStopped is set.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.SmsUtil;

import java.util.Iterator;

/**
 * Deletes the chosen conversations one by one off the main thread.
 */
class MessageDeleteRunnable implements Runnable {

	MessageDeleteRunnable(MessageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		for (Iterator iterator = activity.selectedIds.iterator(); iterator
				.hasNext();) {
			Long id = (Long) iterator.next();
			// The flag is read before each deletion, so a stop lets the current deletion finish.
			if (activity.deleteStopped) {
				break;
			}
			SmsUtil.deleteSms(activity, null, id);
			activity.progressDialog.incrementProgressBy(1);
		}
		activity.progressDialog.dismiss();
	}
	final MessageActivity activity;
}
