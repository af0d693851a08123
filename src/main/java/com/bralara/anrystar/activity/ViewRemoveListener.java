/*
 * Removes its own phone row from the activity's container and decrements phoneRowCount; when the
 * count reaches zero, the container is hidden.
 */
package com.bralara.anrystar.activity;

import android.view.View;

class ViewRemoveListener implements View.OnClickListener {
	final EditedContactsActivity activity;
	private final View view;

	ViewRemoveListener(EditedContactsActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.phoneContainer.removeView(view);
		activity.phoneRowCount -= 1;
		if (activity.phoneRowCount == 0) {
			activity.phoneContainer.setVisibility(View.GONE);
		}
	}
}
