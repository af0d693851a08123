/*
 * Handles the answer button on the incoming-call screen by showing a short toast and starting
 * AutoAnswerIntentService with the extra "key" set to "auto_answer".
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bralara.anrystar.service.AutoAnswerIntentService;

class AnswerClickListener implements View.OnClickListener {
	final PhoneComingViewActivity activity;
	AnswerClickListener(final PhoneComingViewActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(), "接听", Toast.LENGTH_SHORT).show();
		activity.startService(new Intent(activity,
				AutoAnswerIntentService.class).putExtra("key",
				"auto_answer"));
	}

}
