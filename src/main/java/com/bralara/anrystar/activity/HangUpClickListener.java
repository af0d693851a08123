/*
 * Handles the hang-up button by starting AutoAnswerIntentService with "hang_up", stopping the
 * pending timer ticks and sending message 3 to close the call window.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.view.View;

import com.bralara.anrystar.service.AutoAnswerIntentService;

class HangUpClickListener implements View.OnClickListener {
	final PhoneComingViewActivity activity;
	HangUpClickListener(final PhoneComingViewActivity activity){
		this.activity = activity; 
	}
	@Override
	public void onClick(View v) {
		
		activity.startService(new Intent(activity,
				AutoAnswerIntentService.class).putExtra("key",
				"hang_up"));
		activity.handler.removeMessages(2);
		activity.handler.sendEmptyMessage(3);
	}

}
