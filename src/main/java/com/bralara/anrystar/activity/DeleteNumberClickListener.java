/*
 * Removes one family number when the dialog button is clicked. When no numbers remain, it returns
 * to the add-new layout with an empty input, then refreshes the list.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.view.View;

class DeleteNumberClickListener implements DialogInterface.OnClickListener {
	final SetFamilyNumberActivity2 activity;
	private final String name;
	DeleteNumberClickListener(SetFamilyNumberActivity2 activity,String name){
		this.activity = activity; 
		this.name = name;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The save runs before the removal, so what it saves still includes this number.
		activity.saveNumbers();
		activity.familyNumbers.remove(name);
		if (activity.familyNumbers.size() <= 0) {
			activity.addNewLayout.setVisibility(View.VISIBLE);
			activity.goOnAddLayout.setVisibility(View.GONE);
			activity.numberInput.setText("");
		}
		activity.numberAdapter.notifyDataSetChanged();
	}

}
