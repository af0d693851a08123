/*
 * Handles picking one of a contact's phone numbers from a dialog. The chosen number is set on the
 * contact at the given adapter position, the dialog is dismissed, and the contact is added through
 * the activity.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

import com.bralara.anrystar.domain.ContactItem;

import java.util.List;

class SelectContactDialogListener implements DialogInterface.OnClickListener {
	final SelectContactActivity activity;
	private final List list;
	private final int position;
	SelectContactDialogListener(SelectContactActivity activity, List list,int position) {
		this.activity = activity;
		this.list = list;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The clicked item index picks the number from the same list the dialog was built from, so
		// both must keep the same order.
		String phoneNumber = (String)list.get(which);
		ContactItem item = (ContactItem) activity.adapter.getItem(position);
		item.setPhoneNumber(phoneNumber);
		dialog.dismiss();
		activity.addContact(item);
	}

}
