/*
 * Runs on a worker thread. It downloads the file through AppHelper, which reports progress into
 * the activity's progress dialog, then passes the saved file to installApk. Any exception sends
 * message 2 to the activity's handler, which shows the failure toast on the handler's thread, and
 * then finishes the activity.
 */
package com.bralara.anrystar.activity;

import java.io.File;

import com.bralara.anrystar.util.AppHelper;

/**
 * Class that downloads a file from a server, and shows a progress dialog.
 * 
 */
public class DownloadFileRunnable implements Runnable {

    final VersionUpdateActivity activity;

    private String url;

    private String savePath;

    /**
     * Constructor.
     * 
     * @param activity
     *            the caller activity.
     * @param url
     *            the file URL.
     * @param savePath
     *            the file save path.
     */
    public DownloadFileRunnable(final VersionUpdateActivity activity,
            final String url, final String savePath) {
        this.activity = activity;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void run() {

        try {
            File file = AppHelper.downloadFile(url, savePath, activity.progressDialog);
            activity.installApk(file);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
            activity.finish();
        } finally {
            // The finally block closes the progress dialog after both success and failure.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }

    }

}
