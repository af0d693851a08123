/*
 * Positive button of the prompt built by PasswordDialogListener. It compares the typed text with
 * the stored password. On a match it clears this package's preferred-activity defaults, shows a
 * success toast, stops LockScreenService and stops the screen resort service. A mismatch only
 * shows an error toast.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.service.SwitchScreenResortService;
import com.bralara.anrystar.util.CustomToast;

class PasswordCheckListener  implements android.content.DialogInterface.OnClickListener {
    PasswordCheckListener(PasswordDialogListener dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The password is read from the static appSettings at click time, so the current stored
        // value is what gets checked.
        if(MainActivity.appSettings.getSadPassword().equals(input.getText().toString())) {
            // This drops the default-app choices the user made for this package, so the system no
            // longer sends those intents here without asking.
            dialog.activity.getPackageManager().clearPackagePreferredActivities(dialog.activity.getPackageName());
            CustomToast.makeToast(dialog.activity.context, dialog.activity.context.getResources()
                    .getString(R.string.cancel_suss), Toast.LENGTH_SHORT).show();
            dialog.activity.stopService(new Intent(dialog.activity, LockScreenService.class));
            SwitchScreenResortService.stopResort(dialog.activity);
        } else {
            CustomToast.makeToast(dialog.activity.context, dialog.activity.context.getResources().getString(R.string.psw_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    private final EditText input;
    final PasswordDialogListener dialog;
}
