/*
 * Opens LogsmessageAcitvity for a missed call's number, after an optional vibration. The activity
 * is started for a result with request code 1.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class CallLogMessageListener implements View.OnClickListener {
	final CallLogAdapter adapter;
	private final Context context;

	CallLogMessageListener(CallLogAdapter callLogAdapter, Context context) {
		this.adapter = callLogAdapter;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.vibrateIfEnabled();
		Intent intent = new Intent();
		intent.setClass(context, LogsmessageAcitvity.class);
		// name is the adapter field last set by bindView; num is taken from this button's tag.
		intent.putExtra("name", adapter.name);
		intent.putExtra("num", (String) v.getTag());
		adapter.activity.startActivityForResult(intent, 1);
	}

}
