/*
 * Loads the contacts on a separate thread into the activity's contacts field, then sends message 0
 * so the handler shows them.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.SystemDataUtil;

class ContactsLoadThread extends Thread {
	final MyContactsActivity2 activity;
	ContactsLoadThread(final MyContactsActivity2 act) {
		super();
		activity=act;
	}

	@Override
	public void run() {
		activity.contacts = SystemDataUtil.getContactsList(activity.context);
		activity.handler.sendEmptyMessage(0);
	}
}
