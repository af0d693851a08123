/*
 * Reads the activity's familyNumbers list live on every call, so after that list changes the
 * adapter must be notified before the rows update.
 */
package com.bralara.anrystar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralara.anrystar.R;

/**
 * One row per family number, its text in tv_number.
 */
class FamilyNumberAdapter extends BaseAdapter {
	final SetFamilyNumberActivity2 activity;

	FamilyNumberAdapter(SetFamilyNumberActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.familyNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.familyNumbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a number before it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has its layout, and only its text is replaced.
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the row layout's parameters without
			// adding it to the list twice.
			convertView = activity.getLayoutInflater().inflate(R.layout.family_number_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_number)).setText(activity.familyNumbers.get(position));
		return convertView;
	}
}
