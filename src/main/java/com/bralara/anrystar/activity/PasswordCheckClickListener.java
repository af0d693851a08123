/*
 * Checks the password typed in the dialog against the one in settings. A match selects the given
 * app and dismisses the dialog; a mismatch only shows a toast.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.Netapp;
import com.bralara.anrystar.util.CustomToast;

class PasswordCheckClickListener implements DialogInterface.OnClickListener {
	final NetaccessActivity activity;
	private final EditText passwordField;
	private final Netapp netapp;
	PasswordCheckClickListener(NetaccessActivity activity,EditText passwordField,Netapp netapp){
		this.activity = activity;
		this.passwordField = passwordField;
		this.netapp = netapp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored password is read again on every click, so a password set after the dialog
		// opened is used.
		activity.password = activity.settings.getSadPassword();
		if(activity.password.equals(passwordField.getText().toString())){
			activity.selectNetapp(netapp);
			dialog.dismiss();
		}else{
			CustomToast.makeToast(activity.context, activity.context.getResources().getString(R.string.no_correct), Toast.LENGTH_LONG).show();
		}
	}

}
