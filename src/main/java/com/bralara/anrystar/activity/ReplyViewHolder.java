/*
 * Holds the reply text view cached in the tag of a feedback row.
 */
package com.bralara.anrystar.activity;

import android.widget.TextView;

class ReplyViewHolder {
	final ReplyListAdapter adapter;
	TextView contentView;

	ReplyViewHolder(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}
}
