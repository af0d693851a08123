/*
 * Stores the field text unchanged, even when it is empty, whichever dialog button fired. The
 * stored activity is not read.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the SOS number typed in the dialog.
 */
class SosNumberSetListener implements DialogInterface.OnClickListener {
	final SetRimiActivity activity;
	private final EditText numberField;

	SosNumberSetListener(SetRimiActivity activity, EditText numberField) {
		this.activity = activity;
		this.numberField = numberField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SetRimiActivity.settings.setSos(numberField.getText().toString());
	}
}
