/*
 * Handles update messages on the handler's thread. Message 0 compares the fetched version with the
 * installed one, message 1 shows the fetch-failure toast, and message 2 shows a "file download
 * failed" toast.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.CustomToast;

class UpdateHandler extends Handler {

    final VersionUpdateActivity activity;

    UpdateHandler(final VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            UpdateInfo info = (UpdateInfo) msg.obj;
            // Only an exact string match counts as current. Any different version string, older or
            // newer, leads to the update dialog.
            if (AppHelper.getVersionName(activity).equals(info.getVersion())) {
                CustomToast.makeToast(activity, R.string.is_new_version,
                        Toast.LENGTH_SHORT).show();
            } else if (!activity.isFinishing()) {
                activity.showUpdateDialog(info);
            }
            break;
        case 1:
            String error = activity.getResources()
                    .getString(R.string.get_update_fail);
            CustomToast.makeToast(activity, error, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            // a failed download (DownloadFileRunnable): the toast needs this thread
            CustomToast.makeToast(activity.getApplicationContext(), "文件下载失败", Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
}
