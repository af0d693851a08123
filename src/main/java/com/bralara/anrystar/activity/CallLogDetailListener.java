/*
 * Vibrates if enabled, then opens LogsmessageAcitvity for the clicked number. The result is
 * expected under request code 1.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class CallLogDetailListener implements View.OnClickListener {
	final CallLogAdapter adapter;
	private final Context context;

	CallLogDetailListener(CallLogAdapter callLogAdapter, Context context) {
		this.adapter = callLogAdapter;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.vibrateIfEnabled();
		Intent intent = new Intent();
		intent.setClass(context, LogsmessageAcitvity.class);
		// The name comes from the adapter's shared field at click time, while num comes from the
		// clicked button's tag.
		intent.putExtra("name", adapter.name);
		intent.putExtra("num", (String) v.getTag());
		adapter.activity.startActivityForResult(intent, 1);
	}

}
