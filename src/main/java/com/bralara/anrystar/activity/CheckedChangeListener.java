/*
 * Saves the checkbox state into the weather activity's preferences under isNoLongerRemind on every
 * toggle, using commit so the value is written before the callback returns.
 */
package com.bralara.anrystar.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final WeatherActivity activity;

    CheckedChangeListener(final WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("isNoLongerRemind", isChecked);
        editor.commit();
    }

}
