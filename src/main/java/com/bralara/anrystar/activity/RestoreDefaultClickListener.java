/*
 * The fixed default is written into the shared static settings, then the dialog passed in at
 * construction is dismissed.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Puts the children's password back to its default and closes the dialog.
 */
class RestoreDefaultClickListener implements View.OnClickListener {
	final SetRimiActivity activity;
	private final AlertDialog dialog;

	RestoreDefaultClickListener(SetRimiActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SetRimiActivity.settings.setSadPassword("123456");
		dialog.dismiss();
	}
}
