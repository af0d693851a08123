/*
 * Holds the icon, name, text and check box of one message list item, kept in the item view's tag.
 */
package com.bralara.anrystar.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	final MessageActivity2 activity;
	MessageViewHolder(MessageActivity2 activity){
		this.activity = activity;
	}
	public ImageView icon;
	public TextView name;
	public TextView text;
	public CheckBox checkBox;
}
