/*
 * Starts the update download when the user confirms. If external storage is mounted, it builds the
 * save path from the cache directory and the last URL segment, shows the activity's progress
 * dialog and runs DownloadFileRunnable on a new thread. Otherwise it only shows an "SD card
 * unavailable" toast.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.CustomToast;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final VersionUpdateActivity activity;

    private final UpdateInfo info;

    DownloadConfirmListener(final VersionUpdateActivity activity,
            final UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = AppConfig.getCacheDir();
            String url = info.getApkurl();
            // The substring keeps the leading slash, so a URL ending in /app.apk yields /app.apk,
            // which is appended directly to the cache directory.
            String filename = url.substring(url.lastIndexOf("/"), url.length());
            DownloadFileRunnable downloadRunnable = new DownloadFileRunnable(
                    activity, url, path + filename);
            if (activity.progressDialog != null) {
                activity.progressDialog.show();
            }
            // Running the download on a separate thread keeps the network transfer off the UI
            // thread.
            new Thread(downloadRunnable).start();
        } else {
            CustomToast.makeToast(activity.getApplicationContext(), "sd卡不可用", Toast.LENGTH_LONG).show();
        }
    }

}
