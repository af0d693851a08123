/*
 * itemId is the position of the font size now in use, so picking it again only closes the dialog.
 */
package com.bralara.anrystar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bralara.anrystar.view.OptionDialog;

/**
 * Stores a newly chosen font size and recreates the screen with its font scale.
 */
class FontItemClickListener implements AdapterView.OnItemClickListener {
	final SetRimiActivity activity;
	private final int itemId;
	private final OptionDialog dialog;

	FontItemClickListener(SetRimiActivity activity, int itemId, OptionDialog dialog) {
		this.activity = activity;
		this.itemId = itemId;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is closed before any recreate, so it does not outlive the activity that shows
		// it.
		dialog.dismiss();
		// Example: with itemId 1, a tap at 2 stores mode 2 and recreates, while a tap at 1 stops
		// here.
		if (position != itemId) {
			SetRimiActivity.settings.setFontMode(position);
			activity.recreate();
		}
	}
}
