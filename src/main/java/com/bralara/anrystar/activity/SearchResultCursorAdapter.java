/*
 * Binds message search results from a cursor. Each row reuses the chat item layout and looks up
 * the contact name from the phone number. It then shows a received or sent icon and a label with
 * that name, chosen by message type.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony.Sms;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.ContactQueries;

class SearchResultCursorAdapter extends CursorAdapter {
	final MessageSearchableActivity activity;
	public SearchResultCursorAdapter(
			MessageSearchableActivity activity,Context ctx, Cursor cursor) {
		super(ctx, cursor);
		this.activity = activity;
	}

	/**
	 * This field is shared between calls and reset from each view's tag, so it only holds the
	 * holder of the view being bound.
	 */
	private SearchResultViewHolder viewHolder;

	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		// 将布局配置文件填充成相应的View对象
		View view = View.inflate(ctx, R.layout.message_dialog_item, null);
		viewHolder = new SearchResultViewHolder(activity);
		viewHolder.icon = (ImageView) view.findViewById(R.id.iv_message_type);
		viewHolder.date = (TextView) view.findViewById(R.id.tv_message_dialog_date);
		viewHolder.text = (TextView) view.findViewById(R.id.tv_message_dialog_text);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context ctx, Cursor cursor) {
		viewHolder = (SearchResultViewHolder) view.getTag();
		// Columns are read by index (1 phone, 3 body, 4 type), so the cursor's projection must
		// keep this order.
		String id = cursor.getString(0);
		String phone = cursor.getString(1);
		long date = cursor.getLong(2);
		String body = cursor.getString(3);
		int type = cursor.getInt(4);
		// The name lookup runs for every bound row, including rows scrolled back into view.
		String name = ContactQueries.getNameByPhone(activity,phone);
		// The date view is reused as a label: "接收：" plus the name for inbox rows, "发送：" plus the
		// name for sent and other outgoing (draft, outbox) rows.
		if(type ==Sms.MESSAGE_TYPE_INBOX){
			viewHolder.date.setText("接收："+name);
			viewHolder.icon.setImageResource(R.drawable.message_received_light);
		}else{
			viewHolder.date.setText("发送："+name);
			viewHolder.icon.setImageResource(R.drawable.message_sent_pending_light);
		}
		viewHolder.text.setText(body);
	}

}
