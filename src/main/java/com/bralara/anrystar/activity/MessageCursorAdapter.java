/*
 * Binds message rows from a cursor to list items. newView inflates an item and keeps its views in
 * a MessageViewHolder tag. bindView fills that holder: the icon shows whether the thread has
 * unread messages, and the check box appears only in select mode, ticked for selected thread ids.
 * The name comes from a contact lookup by phone number.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.SmsUtil;

class MessageCursorAdapter extends CursorAdapter {
	final MessageActivity2 activity;
	/**
	 * This field is shared between calls and reset from each view's tag, so it only holds the
	 * holder of the view being built or bound.
	 */
	private MessageViewHolder viewHolder;
	public MessageCursorAdapter(MessageActivity2 activity,Context ctx, Cursor cursor) {
		super(ctx, cursor);
		this.activity = activity;
	}

	@Override
	public View newView(Context ctx, Cursor c, ViewGroup arg2) {
		viewHolder = new MessageViewHolder(activity);
		View view = View.inflate(ctx, R.layout.message_item, null);
		viewHolder.icon = (ImageView) view.findViewById(R.id.iv_message_icon);
		viewHolder.name = (TextView) view.findViewById(R.id.tv_message_name);
		viewHolder.text = (TextView) view.findViewById(R.id.tv_message_text);
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_is_delete);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context ctx, Cursor c) {
		viewHolder = (MessageViewHolder) view.getTag();
		// Columns are read by index (5 thread id, 3 body, 1 phone), so the cursor's projection
		// must keep this order.
		Long threadId = c.getLong(5);
		String body = c.getString(3);
		String phone = c.getString(1);
		if(SmsUtil.hasUnreadInThread(activity, threadId)){
			viewHolder.icon.setImageResource(R.drawable.contact_message_light);
		}else{
			viewHolder.icon.setImageResource(R.drawable.contact_message_dark);
		}
		
		// Outside select mode the check box is hidden, so a recycled view never shows a stale
		// tick.
		if (activity.selectMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			if (activity.selectedIds.contains(threadId)) {
				viewHolder.checkBox.setChecked(true);
			} else{
				viewHolder.checkBox.setChecked(false);
			}
	     }else{
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		if (c.getPosition() == 0) {
			// 第一个item显示为多行模式
			viewHolder.text.setSingleLine(false);
			viewHolder.text.setMaxLines(2);
		} else {
			// 其他item显示为单行
			viewHolder.text.setSingleLine(true);
		}
		viewHolder.name.setText(ContactQueries.getNameByPhone(activity, phone));
		viewHolder.text.setText(body);
	}

	

}
