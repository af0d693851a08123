/*
 * Dialog button listener that just dismisses its dialog. The stored activity is not touched by the
 * click.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;

class LogsCancelListener implements DialogInterface.OnClickListener {

	LogsCancelListener(LogsmessageAcitvity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	final LogsmessageAcitvity activity;
}
