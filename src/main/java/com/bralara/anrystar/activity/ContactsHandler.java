/*
 * Updates the contacts screen when message 0 arrives after loading. It shows the list or, with no
 * contacts, an empty-state text asking to add one. It then sets a new ContactAdapter over the
 * loaded contacts. Other messages are ignored.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralara.anrystar.adapter.ContactAdapter;

class ContactsHandler extends Handler {
	final MyContactsActivity2 activity;
	ContactsHandler(final MyContactsActivity2 act){
		super();
		activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// Message 0 is sent by ContactsLoadThread once contacts has been filled.
		case 0:
			if (activity.contacts != null && activity.contacts.size() > 0) {
				activity.emptyText.setVisibility(View.GONE);
				activity.contactsList.setVisibility(View.VISIBLE);
			} else {
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.contactsList.setVisibility(View.GONE);
				activity.emptyText.setText("无联系人，请添加!");
			}
			// Both branches build and set a new adapter over the same contacts list; only the
			// second also calls notifyDataSetChanged.
			if (activity.adapter == null) {
				activity.adapter = new ContactAdapter(activity.context, activity.contacts);
				activity.contactsList.setAdapter(activity.adapter);
			} else {
				activity.adapter = new ContactAdapter(activity.context, activity.contacts);
				activity.contactsList.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}
}
