/*
 * Adapts the conversation's reply list to list rows, getting the list from the conversation on
 * every call. Rows are inflated from fb_custom_item, reused through a ReplyViewHolder stored as
 * the row's tag, and aligned left or right by reply type.
 */
package com.bralara.anrystar.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.umeng.fb.model.Reply;

class ReplyListAdapter extends BaseAdapter {
	final FeedbackActivity activity;

	ReplyListAdapter(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.conversation.getReplyList().size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.conversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not stay with a reply if earlier items change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;

		// A new row stores its holder as the tag; a recycled row reads the holder back and skips
		// findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(this.activity.context).inflate(
					R.layout.fb_custom_item, null);

			holder = new ReplyViewHolder(this);

			holder.contentView = (TextView) convertView
					.findViewById(R.id.fb_reply_item);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		Reply reply = this.activity.conversation.getReplyList().get(position);
		String replyTitle = reply.content;

		// Rows of type "dev_reply" sit on the left with the received background; every other type
		// sits on the right with the sent background.
		if ("dev_reply".endsWith(reply.type)) {
			// 复用的视图可能已被设为右对齐
			((LinearLayout) convertView).setGravity(Gravity.LEFT);
			holder.contentView.setBackgroundResource(R.drawable.bg_receive_fb);
		} else {
			LinearLayout layout = (LinearLayout) convertView;
			layout.setGravity(Gravity.RIGHT);
			holder.contentView.setBackgroundResource(R.drawable.bg_send_fb);
		}

		holder.contentView.setText(replyTitle);

		return convertView;
	}
}
