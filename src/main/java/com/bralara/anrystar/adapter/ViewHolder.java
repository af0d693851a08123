/*
 * Holds the checkbox, date text and body text views of one message row.
 */
package com.bralara.anrystar.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * ViewHolder 用于缓存控件
 */
class ViewHolder
{
    public CheckBox selectBox;
    public TextView dateText;
    public TextView bodyText;
}
