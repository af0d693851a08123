/*
 * The activity and package name are held and passed together to AppHelper.openAppDetails,
 * whichever button was pressed.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

import com.bralara.anrystar.util.AppHelper;

/**
 * Dialog button that opens the app details screen for the package name given at
 * construction.
 */
class AppDetailsListener implements DialogInterface.OnClickListener {

    AppDetailsListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button (which) is not checked.
        AppHelper.openAppDetails(activity, packageName);
    }

    /**
     * Fixed at construction, so each dialog gets its own listener for its own package.
     */
    private final String packageName;
    /**
     * Passed as the first argument to openAppDetails.
     */
    final MainActivity activity;
}
