package com.bralara.anrystar.activity;

import android.content.DialogInterface;

import com.bralara.anrystar.util.AppHelper;

/**
 * Dialog button that opens the AppHelper details screen for the content string given at
 * construction.
 */
class ConfirmSaveListener implements DialogInterface.OnClickListener {

    ConfirmSaveListener(MainActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button (which) is not checked.
        AppHelper.openAppDetails(activity, content);
    }

    private final String content;
    final MainActivity activity;
}
