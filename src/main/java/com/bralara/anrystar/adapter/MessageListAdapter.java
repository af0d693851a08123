/*
 * selectedStates is a parallel list of booleans, one per message position, reset to all false
 * whenever delete mode toggles. Each row's check box writes into it through a
 * CheckedChangeListener bound to that row's position, and getSelectedIds turns the true entries
 * into thread ids. The select-all box is found in the host activity, so the context must be an
 * Activity whose layout holds cb_is_select_all.
 */
package com.bralara.anrystar.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.util.ContactQueries;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One message_item row per unread conversation, shown by its newest message. In delete mode each
 * row shows a check box whose state is kept by position.
 */
public class MessageListAdapter extends BaseAdapter {
	private final Context context;
	private final List<MessageBean> messages;
	private boolean deleteMode;
	/**
	 * Must stay as long as messages. It is rebuilt only in clearStates, so a change to messages
	 * needs a toggle before get(position) holds.
	 */
	final List<Boolean> selectedStates = new ArrayList<Boolean>();
	final CheckBox selectAllBox;

	/** The handler and the list of all unread messages are not needed to draw the rows. */
	public MessageListAdapter(Context context, Handler handler, List<MessageBean> unread, List<MessageBean> messages) {
		this.context = context;
		this.messages = messages;
		// Throws ClassCastException if the context is not an Activity.
		selectAllBox = (CheckBox) ((Activity) context).findViewById(R.id.cb_is_select_all);
		clearStates();
	}

	/**
	 * Fills one false per message, so a list of three messages gives [false, false, false].
	 */
	private void clearStates() {
		selectedStates.clear();
		for (int i = 0; i < messages.size(); i++)
			selectedStates.add(false);
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public MessageBean getMessage(int position) {
		return messages.get(position);
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	/** Entering or leaving delete mode starts with nothing checked. */
	public void toggleDeleteMode() {
		deleteMode = !deleteMode;
		clearStates();
		selectAllBox.setChecked(false);
	}

	public boolean hasChecked() {
		// True as soon as any row is checked.
		return selectedStates.contains(true);
	}

	/** The thread ids of the checked rows. */
	public Set<Long> getSelectedIds() {
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < messages.size(); i++)
			if (selectedStates.get(i))
				ids.add(Long.valueOf(messages.get(i).getThreadId()));
		return ids;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its check box, date and body in a ViewHolder tag, while the name view
		// is looked up on every bind.
		if (view == null) {
			view = View.inflate(context, R.layout.message_item, null);
			holder = new ViewHolder();
			holder.selectBox = (CheckBox) view.findViewById(R.id.cb_is_delete);
			holder.dateText = (TextView) view.findViewById(R.id.tv_message_date);
			holder.bodyText = (TextView) view.findViewById(R.id.tv_message_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MessageBean message = messages.get(position);
		((TextView) view.findViewById(R.id.tv_message_name)).setText(
				ContactQueries.getNameByPhone(context, message.getAddress()) + " (" + message.getCount() + ")");
		holder.dateText.setText(message.getDate());
		holder.bodyText.setText(message.getBody());
		holder.selectBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		// The state comes from the list, not the recycled box, so a reused row shows its own
		// position's check.
		holder.selectBox.setChecked(selectedStates.get(position));
		// A new listener on every bind ties the box to this row's current position.
		holder.selectBox.setOnClickListener(new CheckedChangeListener(this, position));
		return view;
	}
}
