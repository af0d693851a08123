/*
 * Handles the select-all checkbox. When checked it adds every row's id from the adapter's cursor
 * to selectedIds, when unchecked it clears them, and in both cases it redraws the list.
 */
package com.bralara.anrystar.activity;

import android.database.Cursor;
import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

	SelectAllClickListener(MessageActivity2 activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if(activity.selectAllBox.isChecked()) {
			Cursor cursor = activity.adapter.getCursor();
			if(cursor != null && cursor.getCount() > 0) {
				// Rewinding to -1 makes the loop start at the first row, whatever position the
				// cursor was left at.
				cursor.moveToPosition(-1);
				while(cursor.moveToNext()) {
					// Column 5 of the adapter's cursor is read as the thread id.
					activity.selectedIds.add(Long.valueOf(cursor.getLong(5)));
				}
			}
		} else {
			activity.selectedIds.clear();
		}
		activity.adapter.notifyDataSetChanged();
	}

	final MessageActivity2 activity;
}
