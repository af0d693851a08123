/*
 * Cancel handler for the update download prompt. Its onClick is empty, so choosing it starts no
 * download.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

    final VersionUpdateActivity activity;

    DownloadCancelListener(final VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }

}
