/*
 * Positive button of a password prompt. When the typed text equals the password given to the
 * constructor, it opens the system settings screen through the android.settings.SETTINGS action;
 * otherwise it shows a password-error toast. The expected password is fixed at construction, and
 * the text is read at click time.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.CustomToast;

class SettingsPasswordListener implements DialogInterface.OnClickListener {

	SettingsPasswordListener(MainActivity activity, String password,
			EditText input) {
        this.activity = activity;
        this.password = password;
        this.input = input;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (password.equals(input.getText().toString())) {
			Intent intent = new Intent("android.settings.SETTINGS");
			activity.startActivity(intent);
		} else {
			CustomToast.makeToast(activity.context, activity.context
					.getResources().getString(R.string.psw_error), Toast.LENGTH_LONG).show();
		}
	}

	private final String password;
	private final EditText input;
	final MainActivity activity;
}
