/*
 * Holds one internet-app row's name, icon and check views, kept in the row's tag by NetappAdapter.
 */
package com.bralara.anrystar.activity;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

class NetappViewHolder {
	final NetappAdapter adapter;
	NetappViewHolder(NetappAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView nameView;
	ImageView iconView;
	CheckedTextView checkView;
}
