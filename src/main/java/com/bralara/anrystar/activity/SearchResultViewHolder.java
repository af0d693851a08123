/*
 * Holds the icon, label and text views of one search result row, kept in the row's tag.
 */
package com.bralara.anrystar.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class SearchResultViewHolder {
	final MessageSearchableActivity activity;
	public SearchResultViewHolder(final MessageSearchableActivity activity){
		this.activity = activity;
	}
	public ImageView icon;
	public TextView date;
	public TextView text;
}
