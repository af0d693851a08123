/*
 * Confirm button of the call-log delete dialog. It dismisses the dialog, deletes the logs for the
 * activity's phoneNumber, shows a success toast and finishes the activity.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.bralara.anrystar.util.CustomToast;

class LogsDeleteConfirmListener implements DialogInterface.OnClickListener {

	LogsDeleteConfirmListener(LogsmessageAcitvity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// deleteCallLogs is called on the UI thread, and the toast follows only after it returns.
		activity.deleteCallLogs(activity.phoneNumber);
		Log.d("cflg","删除");
		// The toast is shown before the activity is finished.
		CustomToast.makeToast(activity.context, "删除成功！", Toast.LENGTH_LONG).show();
		activity.finish();
	}
	final LogsmessageAcitvity activity;
}
