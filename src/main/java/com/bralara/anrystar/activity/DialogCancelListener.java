/*
 * Cancel button handler for a weather dialog. It closes the dialog and also dismisses the
 * LoadingDialog, so no loading indicator stays on screen after cancelling.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bralara.anrystar.util.LoadingDialog;

class DialogCancelListener implements View.OnClickListener {

    final WeatherActivity activity;

    private final AlertDialog dialog;

    DialogCancelListener(final WeatherActivity activity,
            final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        LoadingDialog.dismiss();
    }

}
