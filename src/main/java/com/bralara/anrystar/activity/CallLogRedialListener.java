/*
 * Redials the number stored in the clicked row's tag with ACTION_CALL, which starts the call
 * without a dialer step. It vibrates first when enabled.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallLogRedialListener implements View.OnClickListener {
	final CallLogAdapter adapter;
	
	CallLogRedialListener(CallLogAdapter callLogAdapter) {
		this.adapter = callLogAdapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.vibrateIfEnabled();
		Intent i = new Intent(Intent.ACTION_CALL, Uri
				.fromParts("tel", (String) v.getTag(), null));
		adapter.activity.startActivity(i);
	}

}
