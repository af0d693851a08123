/*
 * Dismisses the dialog it is attached to and does nothing else.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ContactsMessageActivity activity;

	CancelDialogListener(ContactsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
