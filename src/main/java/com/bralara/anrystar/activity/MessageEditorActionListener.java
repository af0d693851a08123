/*
 * Toggles the activity's search when the keyboard's search action fires and consumes the event.
 * Other actions return false and keep the default handling.
 */
package com.bralara.anrystar.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MessageEditorActionListener implements TextView.OnEditorActionListener {

	MessageEditorActionListener(MessageActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            activity.toggleSearch();
            return true;
        }
        return false;
    }

	final MessageActivity activity;
}
