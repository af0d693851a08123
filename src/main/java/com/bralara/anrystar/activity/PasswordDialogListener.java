/*
 * Opens a numeric password prompt. It builds an EditText and puts it in an AlertDialog whose
 * negative button just closes it. The field goes to PasswordCheckListener on the positive button.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.bralara.anrystar.R;

class PasswordDialogListener implements android.content.DialogInterface.OnClickListener {

    PasswordDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new field is made on each click, so every prompt starts empty.
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(activity.context.getResources().getString(R.string.input_password));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.context.getResources().getString(R.string.input_children_pwd))
                .setIcon(android.R.drawable.ic_dialog_info).setView(input).setNegativeButton("\u53D6\u6D88", null);
        // Passing this listener lets PasswordCheckListener reach the activity through its
        // dialog.activity field.
        builder.setPositiveButton(activity.context.getResources().getString(R.string.sure), new PasswordCheckListener(this, input));
        builder.show();
    }

    final MainActivity activity;
}
