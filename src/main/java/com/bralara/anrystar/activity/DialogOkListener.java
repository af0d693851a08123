/*
 * Confirm button handler for a weather dialog. It closes the dialog first, then asks the activity
 * to refresh the weather.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogOkListener implements View.OnClickListener {

    final WeatherActivity activity;

    private final AlertDialog dialog;

    DialogOkListener(final WeatherActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        activity.refreshWeather();
    }

}
