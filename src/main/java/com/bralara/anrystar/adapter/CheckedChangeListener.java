/*
 * Records the checked state of the checkbox at one fixed position into the owning
 * MessageListAdapter's selectedStates, then unchecks its select-all box.
 */
package com.bralara.anrystar.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckedChangeListener implements View.OnClickListener

{
    private final int position;
    final MessageListAdapter owner;

    CheckedChangeListener(MessageListAdapter adapter, int itemPosition)
    {
        super();
        owner = adapter;
        position = itemPosition;
    }

    public void onClick(View v)
    {
        CheckBox checkBox = (CheckBox)v;
        owner.selectedStates.set(position, checkBox.isChecked());
        owner.selectAllBox.setChecked(false);
    }
}
