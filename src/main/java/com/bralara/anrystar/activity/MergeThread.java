package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.LoadingDialog;

/**
 * Looks up the raw contact id for lookupName off the UI thread. It sets mergeConfirmed before
 * saveContact runs.
 */
class MergeThread extends Thread {
	final EditedContactsHandler handler;

	MergeThread(EditedContactsHandler editedContactsHandler) {
		this.handler = editedContactsHandler;
	}

	@Override
	public void run() {
		handler.activity.mergeTargetId = ContactQueries
				.getRawContactIdByName(handler.activity.context,
						handler.activity.lookupName);
		LoadingDialog.dismiss();
		handler.activity.mergeConfirmed = true;
		handler.activity.saveContact();
	}
}
