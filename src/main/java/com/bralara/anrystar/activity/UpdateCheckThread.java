/*
 * Fetches update info off the UI thread and reports it to the activity's handler. It sends what 0
 * with the UpdateInfo on success, and what 1 when fetchUpdateInfo returns null. After either case,
 * if the activity's mobileDataEnabledHere flag is set, it clears the flag and turns mobile data
 * off.
 */
package com.bralara.anrystar.activity;

import android.os.Message;

import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.NetworkUtil;

class UpdateCheckThread extends Thread {

    final VersionUpdateActivity activity;

    UpdateCheckThread(final VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateInfo info;

        info = AppHelper.fetchUpdateInfo(activity);
        if (info == null) {
            Message msg = Message.obtain();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = info;
            activity.handler.sendMessage(msg);
        }

        if (activity.mobileDataEnabledHere) {
            activity.mobileDataEnabledHere = false;
            NetworkUtil.disableMobileData(activity);
        }
    }

}
