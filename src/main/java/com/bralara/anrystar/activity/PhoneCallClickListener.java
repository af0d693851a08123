/*
 * Vibrates first if the activity allows it, then dials. Each listener holds exactly one number.
 */
package com.bralara.anrystar.activity;

import android.view.View;

/**
 * Calls callPhone with the number captured at construction, whatever the clicked view shows.
 */
class PhoneCallClickListener implements View.OnClickListener {
	final ContactsMessageActivity activity;
	private final String phone;
	
	PhoneCallClickListener(ContactsMessageActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
    @Override
	public void onClick(View v) {
    	activity.vibrateIfEnabled();
		activity.callPhone(phone);
	}

}
