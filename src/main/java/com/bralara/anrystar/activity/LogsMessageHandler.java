/*
 * Main-thread handler that shows the activity's loaded callLogs when it gets message 0. It builds
 * a CallLogAdapter over the list and attaches it to logList. A null callLogs leaves the list as it
 * was, and other message codes are ignored.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralara.anrystar.adapter.CallLogAdapter;

class LogsMessageHandler extends Handler {

	LogsMessageHandler(LogsmessageAcitvity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
        case 0:
    		// An empty list passes this test and still gets a new adapter.
    		if (!(activity.callLogs == null || activity.callLogs.size() < 0)) {
                // The first load creates the adapter and attaches it to the list. Later loads
                // attach a new adapter over the reloaded list.
                if (activity.adapter == null) {
                    // Both branches end the same way, so the adapter field only chooses which log
                    // line is written.
                    activity.adapter = new CallLogAdapter(activity.context,
                            activity.callLogs);
                    activity.logList.setAdapter(activity.adapter);
                    Log.d("cflg","加载完"+"    showLogsmessList "
                                    + activity.callLogs.size());
                } else {
                    activity.adapter = new CallLogAdapter(activity.context, activity.callLogs);
                    activity.logList.setAdapter(activity.adapter);
                    Log.d("cflg","case 0:   加载完"
                                    + "更新--notifyDataSetChanged--"+"  showLogsmessList"
                                    + activity.callLogs.size());
                }

            }
            break;
            default:
		}
	}
	final LogsmessageAcitvity activity;
}
