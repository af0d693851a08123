/*
 * A null list counts as empty, but getItem and getView index it directly. They rely on the list
 * asking only for positions below getCount.
 */
package com.bralara.anrystar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;

import java.util.List;

/**
 * 联系人列表，每行显示姓名
 */
public class ContactAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ContactItem> contacts;

	public ContactAdapter(Context context, List<ContactItem> contacts) {
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its layout, and only the name is replaced.
			convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contacts.get(position).getName());
		return convertView;
	}
}
