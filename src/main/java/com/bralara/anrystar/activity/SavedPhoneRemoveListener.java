/*
 * Each listener is tied to one row and its id array, and a click updates the activity's deleted
 * ids, container and row count together.
 */
package com.bralara.anrystar.activity;

import android.view.View;

/**
 * Removes one phone row and records ids[0] in deletedIds. ids[0] must parse as a long.
 */
class SavedPhoneRemoveListener implements View.OnClickListener {
	final EditedContactsActivity activity;
	private final String[] ids;
	private final View row;
	
	SavedPhoneRemoveListener(EditedContactsActivity editedActivity,
			String[] phone, View rowPhone) {
		this.activity = editedActivity;
		this.ids = phone;
		this.row = rowPhone;
	}
	
	@Override
	public void onClick(View v) {
		// The id is added before the row goes, so an id that fails to parse throws before any view
		// changes.
		activity.deletedIds.add(Long.valueOf(ids[0].toString()));
		activity.phoneContainer.removeView(row);
		// This count must match the rows in the container for the hide below to fire at the last
		// one.
		activity.phoneRowCount--;
		// The container is hidden once its last row is removed.
		if (activity.phoneRowCount == 0) {
			activity.phoneContainer.setVisibility(View.GONE);
		}

	}

}
