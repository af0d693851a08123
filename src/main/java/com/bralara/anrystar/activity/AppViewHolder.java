/*
 * Caches an app row's icon and name views and is stored as the row's tag for reuse.
 */
package com.bralara.anrystar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

    final AppListAdapter adapter;

    ImageView icon;

    TextView name;

    AppViewHolder(final AppListAdapter adapter) {
        this.adapter = adapter;
    }

}
