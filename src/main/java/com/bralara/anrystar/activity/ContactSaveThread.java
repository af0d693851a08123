/*
 * Runs one save for EditedContactsActivity: in edit mode it updates the contacts named by
 * contactIds, otherwise it saves the form as a new contact.
 */
package com.bralara.anrystar.activity;

import android.util.Log;

class ContactSaveThread extends Thread {
	final EditedContactsActivity activity;

	ContactSaveThread(EditedContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * This runs off the main thread, and message 1 goes to uiHandler only on success; a failure
	 * sends nothing.
	 */
	public void run() {
		boolean success = false;

		if (this.activity.isEditMode()) {
			// 更新联系人
			Log.d("cflg", "// 更新联系人------------");
			// Logs a debug line first, then updates in place using the ids the activity already
			// holds.
			success = this.activity.updateContact(this.activity.contactIds);
		} else {

			// 保存表单数据
			success = this.activity.saveContactInfo();
		}

		if (success) {
			this.activity.uiHandler.sendEmptyMessage(1);
		}
	}
}
