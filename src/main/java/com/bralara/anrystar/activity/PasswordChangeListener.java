/*
 * The checks run in order and stop at the first failure: the current password against settings,
 * then the new one for emptiness and a match with its confirmation. Each outcome shows exactly one
 * toast.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.CustomToast;

/**
 * Changes the children's password once the current one is right and the new one is confirmed.
 */
class PasswordChangeListener implements DialogInterface.OnClickListener {
	final SetRimiActivity activity;
	private final EditText currentField;
	private final EditText passwordField;
	private final EditText confirmField;

	PasswordChangeListener(SetRimiActivity activity, EditText currentField, EditText passwordField,
			EditText confirmField, TextView forgetView) {
		this.activity = activity;
		this.currentField = currentField;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString();
		// A wrong current password shows psw_error even when the new entries match, and nothing is
		// saved.
		if (!SetRimiActivity.settings.getSadPassword().equals(currentField.getText().toString())) {
			CustomToast.makeToast(activity, R.string.psw_error, Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password) || !password.equals(confirmField.getText().toString())) {
			CustomToast.makeToast(activity, R.string.not_match, Toast.LENGTH_LONG).show();
		} else {
			// Only this branch writes the password.
			SetRimiActivity.settings.setSadPassword(password);
			CustomToast.makeToast(activity, R.string.set_psw_success, Toast.LENGTH_LONG).show();
		}
	}
}
