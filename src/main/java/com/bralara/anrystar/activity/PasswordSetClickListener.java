/*
 * Saves a new password from two dialog fields. It does nothing if either field is empty. When both
 * match, it stores the password and shows a success toast; otherwise it shows a mismatch toast.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.CustomToast;

class PasswordSetClickListener implements DialogInterface.OnClickListener {
	final NetaccessActivity activity;
	private final EditText passwordField;
    private final EditText confirmField;
    PasswordSetClickListener(NetaccessActivity activity,EditText passwordField,EditText confirmField){
    	this.activity = activity;
    	this.passwordField = passwordField;
    	this.confirmField = confirmField;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString();
        String confirmation = confirmField.getText().toString();
        // An empty field returns without any toast, so nothing is stored and no message is shown.
        if(password==null || "".equals(password) || confirmation==null || "".equals(confirmation))
        	return;
        // Example: "1234" and "1234 " differ by the trailing space, so they count as a mismatch.
        if(password.equals(confirmation)){
        	activity.settings.setSadPassword(password);
        	CustomToast.makeToast(activity.context, activity.context.getResources().getString(R.string.set_psw_success), Toast.LENGTH_LONG).show();
        	dialog.dismiss();
        }else
        	CustomToast.makeToast(activity.context, activity.context.getResources().getString(R.string.not_match), Toast.LENGTH_LONG).show();
                    
	}

}
