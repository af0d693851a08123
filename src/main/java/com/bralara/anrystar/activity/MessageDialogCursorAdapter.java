/*
 * Binds message rows from a cursor in a chat-style layout. Received rows sit on the left with a
 * read or unread icon, and all other rows sit on the right with the send icon. Each row shows its
 * body and a date label; the top row may wrap to two lines, while the rest stay on one.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony.Sms;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.DateUtils2;

import java.util.Date;

class MessageDialogCursorAdapter extends CursorAdapter {
	/**
	 * This field is shared between calls and reset from each view's tag, so it only holds the
	 * holder of the view being built or bound.
	 */
	private MessageDialogViewHolder viewHolder;
	final MessageDialogActivity2 activity;
	public MessageDialogCursorAdapter(MessageDialogActivity2 activity,Context context, Cursor c) {
		super(context, c);
		this.activity = activity;

	}

	@Override
	public View newView(Context ctx, Cursor c, ViewGroup arg2) {
		View view = View.inflate(activity, R.layout.message_dialog_item, null);
		viewHolder=  new MessageDialogViewHolder(activity);
		viewHolder.icon = (ImageView) view.findViewById(R.id.iv_message_type);
		viewHolder.sendIcon=(ImageView)view.findViewById(R.id.iv_message_type_send);
		viewHolder.date = (TextView) view.findViewById(R.id.tv_message_dialog_date);
		viewHolder.text = (TextView) view.findViewById(R.id.tv_message_dialog_text);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context ctx, Cursor c) {
		viewHolder = (MessageDialogViewHolder)view.getTag();
		// Columns are read by index (1 body, 2 date in milliseconds, 3 type, 5 read flag), so the
		// cursor's projection must keep that order.
		String body = c.getString(1);
		long date = c.getLong(2);
		int type = c.getInt(3);
		int isRead = c.getInt(5);
		// Example: a message from today shows 今天 and its time, one from yesterday shows 昨天 and its
		// time, and one from last week shows only its month and day, with no time.
		String dateText = DateUtils.isToday(date) ? "今天 "+DateUtils2.formatTime(date) : DateUtils2.isYesterday(new Date(date)) ? "昨天 "+DateUtils2.formatTime(date) : DateUtils2.formatMonthDay(date);
		// A row whose type is not 1 goes on the right with the send icon, read or not (the app
		// writes its own sent copy with read 0). Received rows go on the left.
		if (type != Sms.MESSAGE_TYPE_INBOX) {
			viewHolder.sendIcon.setVisibility(View.VISIBLE);
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.sendIcon.setImageResource(R.drawable.message_sent_pending_light);
			viewHolder.date.setGravity(Gravity.RIGHT);
			viewHolder.text.setGravity(Gravity.RIGHT);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.sendIcon.setVisibility(View.GONE);

			// A read flag of 0 or less shows the unread icon; a flag of 1 or more shows the plain
			// received icon.
			if (isRead < 1) {
				viewHolder.icon.setImageResource(R.drawable.ico_message_unread);
			} else {
				viewHolder.icon.setImageResource(R.drawable.message_received_light);
			}
			// Gravity is set on both branches because views are recycled between sent and received
			// rows.
			viewHolder.date.setGravity(Gravity.LEFT);
			viewHolder.text.setGravity(Gravity.LEFT);
		}
		if (c.getPosition() == 0) {
			// 第一个item显示为多行模式
			viewHolder.text.setSingleLine(false);
			viewHolder.text.setMaxLines(2);
		} else {
			// 其他item显示为单行
			viewHolder.text.setSingleLine(true);
		}
		viewHolder.date.setText(dateText);
		viewHolder.text.setText(body);
	}
}
