package com.bralara.anrystar.activity;

import android.view.View;

/**
 * Calls callPhone with the name captured at construction, whatever the clicked view shows.
 */
class ContactNameClickListener implements View.OnClickListener {
	final ContactsMessageActivity activity;
	private final String name;
	
	ContactNameClickListener(ContactsMessageActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}
	
    @Override
	public void onClick(View v) {
    	activity.vibrateIfEnabled();
		activity.callPhone(name);
	}

}
