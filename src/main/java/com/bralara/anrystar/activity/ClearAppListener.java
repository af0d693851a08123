/*
 * Empties one tool slot when the dialog is confirmed. It calls bindSlotViews(view) before touching
 * activity.slotViews. It then shows the add icon, clears the icon and name, and hides the delete
 * icon. Finally it blanks the package and nulls the intent stored for activity.currentSlot, then
 * closes the dialog.
 */
package com.bralara.anrystar.activity;

import android.content.DialogInterface;
import android.view.View;

class ClearAppListener implements DialogInterface.OnClickListener {

    final ToolMainActivity activity;

    private final View view;

    ClearAppListener(final ToolMainActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        activity.bindSlotViews(view);
        activity.slotViews.addIcon.setVisibility(View.VISIBLE);
        activity.slotViews.toolIcon.setImageDrawable(null);
        activity.slotViews.toolName.setText("");
        activity.slotViews.deleteIcon.setVisibility(View.GONE);
        activity.toolPackages.put(activity.currentSlot, "");
        activity.toolIntents.put(activity.currentSlot, null);

        dialog.dismiss();

    }

}
