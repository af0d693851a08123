/*
 * Filters the contact list as the search text changes. The clear button is visible only while
 * there is text. After each change, every loaded contact is matched against the keyword by name,
 * by full pinyin, by pinyin initials, or by any phone number that starts with it. Matches go into
 * filteredContacts, and a new adapter over them replaces the list's current one.
 */
package com.bralara.anrystar.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bralara.anrystar.adapter.ContactAdapter;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

class ContactFilterWatcher implements TextWatcher {
	final MyContactsActivity2 activity;

	ContactFilterWatcher(MyContactsActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// With no contacts loaded yet, nothing is filtered and the list stays as it is.
		if (activity.contacts != null && activity.contacts.size() != 0) {
			// An empty keyword passes every contains and startsWith test, so clearing the search
			// brings the named contacts back.
			String keyWord = activity.searchText.getText().toString();
			// A fresh list is built each time, so filtering always starts from the full contacts
			// list and never from an earlier result.
			activity.filteredContacts = new ArrayList<ContactItem>();
			for (ContactItem contact : activity.contacts) {
				if (contact.getName()!=null&&contact.getName().contains(keyWord)) {
					activity.filteredContacts.add(contact);
				} else if (PinyinUtil.toPinyin(contact.getName()).contains(keyWord)) {
					activity.filteredContacts.add(contact);
				} else if (PinyinUtil.toPinyinInitials(contact.getName()).contains(keyWord)) {
					activity.filteredContacts.add(contact);
				} else {
					List<String> phoneNumberList = contact.getPhoneNumberList();
					if(phoneNumberList!=null&&phoneNumberList.size()>0){
						for (String phoneNumber : phoneNumberList) {
							if (phoneNumber.startsWith(keyWord)) {
								activity.filteredContacts.add(contact);
								// Stopping at the first matching number keeps a contact from being
								// added once per matching number.
								break;
							}
						}
					}
				}
			}

			// The list changes only when an adapter already exists. With no match it shows no
			// contact.
			if (activity.filteredContacts != null&&activity.adapter!=null) {
				activity.adapter = new ContactAdapter(activity.context, activity.filteredContacts);
				activity.contactsList.setAdapter(activity.adapter);
			}
		}

	}
}
