/*
 * On message 1, shows the activity's loaded appInfos in its list view through a new
 * AppListAdapter, then closes the loading dialog.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;

import com.bralara.anrystar.util.LoadingDialog;

class AppListHandler extends Handler {
	final AppActivity activity;

	AppListHandler(AppActivity appActivity) {
		this.activity = appActivity;
	}

	public void handleMessage(Message message) {

		switch (message.what) {
		case 1:
			if (activity.appInfos != null && activity.appInfos.size() > 0) {

				activity.adapter = new AppListAdapter(this.activity,
						activity.context, activity.appInfos);
				activity.listView.setAdapter(activity.adapter);
			}

			// Dismissed even when appInfos is null or empty, which leaves the list without an
			// adapter.
			LoadingDialog.dismiss();

			break;

		default:
			break;
		}
	}
}
