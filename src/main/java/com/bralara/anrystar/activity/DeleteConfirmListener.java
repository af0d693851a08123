package com.bralara.anrystar.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.bralara.anrystar.util.ContactReader;

/**
 * Deletes raw contacts by name only when contactName is set. It returns RESULT_OK and
 * finishes even when nothing was deleted.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactsMessageActivity activity;

	DeleteConfirmListener(ContactsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.contactName != null) {
			ContactReader.deleteRawContactByName(activity.context,
					activity.contactName);
		}
		activity.setResult(Activity.RESULT_OK);
		Log.d("cflg", "删除");
		activity.finish();
	}

}
