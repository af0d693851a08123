/*
 * Only onTextChanged acts: each edit sets the add button's alpha from the new text length.
 */
package com.bralara.anrystar.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Dims the add button while no number is typed. The button stays clickable, so an empty entry
 * still gets its toast.
 */
class NumberTextWatcher implements TextWatcher {
	final SetFamilyNumberActivity2 activity;

	NumberTextWatcher(SetFamilyNumberActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: deleting the last digit gives length 0 and alpha 0.5, and typing one digit
		// gives length 1 and full alpha.
		activity.addButton.setAlpha(s.length() == 0 ? 0.5f : 1f);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
