/*
 * Holds one tool slot's add icon, tool icon, name and delete icon, which ClearAppListener resets.
 */
package com.bralara.anrystar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ToolSlotViews {

    final ToolMainActivity activity;

    public ImageView addIcon;

    public ImageView toolIcon;

    public TextView toolName;

    public ImageView deleteIcon;

    ToolSlotViews(final ToolMainActivity activity) {
        this.activity = activity;
    }

}
