/*
 * Holds the views of one chat-style message item so that bindView can reuse them from the item's
 * tag.
 */
package com.bralara.anrystar.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MessageDialogViewHolder {
	final MessageDialogActivity2 activity;
	MessageDialogViewHolder(MessageDialogActivity2 activity){
		this.activity = activity;
	}
	public ImageView icon;
	public ImageView sendIcon;
	public TextView date;
	public TextView text;
}
