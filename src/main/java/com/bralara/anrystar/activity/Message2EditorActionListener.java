/*
 * Runs the activity's search when the keyboard's search action fires and reports the event
 * handled. Any other action returns false, leaving default handling in place.
 */
package com.bralara.anrystar.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class Message2EditorActionListener implements TextView.OnEditorActionListener {

	Message2EditorActionListener(MessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			handled = true;
		}
		return handled;
	}

	final MessageActivity2 activity;
}
