/*
 * Shows the activity's items list as one TextView per row, using the position as the item id.
 */
package com.bralara.anrystar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralara.anrystar.R;

class CityListAdapter2 extends BaseAdapter {
	
	final CityActivity activity;

	CityListAdapter2(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new TextView is built on every call and convertView is never reused.
		TextView textView = new TextView(activity);
		// The size is in sp because setTextSize(float) uses scaled pixels.
		textView.setTextSize(40);
		textView.setTextColor(activity.getResources().getColor(R.color.font_white));
		textView.setText(activity.items.get(position));
		return textView;
	}

}
