/*
 * Drives the incoming-call activity's handler from custom call broadcasts. When answering is done,
 * it resets the shown time to 00:00 and starts message 2, which ticks once a second. When the
 * callee hangs up, it stops the ticks and sends message 3 to close the window. The on-line
 * broadcast is ignored.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CallStateReceiver extends BroadcastReceiver {
	final PhoneComingViewActivity activity;

	CallStateReceiver(PhoneComingViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.bralara.anrystar.ACTION_AUTO_ANSWER_CALL_DONE")) {
			activity.timeText.setText("\n00:00");
			activity.elapsedSeconds = 0;
			activity.tickCount = 2;
			// Pending ticks are removed first, so a repeated broadcast cannot start a second
			// timer.
			activity.handler.removeMessages(2);
			activity.handler.sendEmptyMessageDelayed(2, 1000);
		} else if (intent.getAction().equals(
				"com.bralara.anrystar.ACTION_CALLEE_IS_ON_LINE")) {

		} else if (intent.getAction().equals(
				"com.bralara.anrystar.ACTION_CALLEE_HANG_UP")) {
			Log.d("cflg", "  onReceive  ----     ACTION_CALLEE_HANG_UP");
			activity.tickCount = 2;
			activity.handler.removeMessages(2);
			activity.handler.sendEmptyMessage(3);
		}

	}
}
