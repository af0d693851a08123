/*
 * Vibrates if enabled, then places a call straight away with ACTION_CALL to the tel: number held
 * in the clicked row's tag.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallLogDialListener implements View.OnClickListener {
	final CallLogAdapter adapter;
	
	CallLogDialListener(CallLogAdapter callLogAdapter) {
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
