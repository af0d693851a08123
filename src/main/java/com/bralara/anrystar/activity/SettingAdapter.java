/*
 * One setting_item layout serves all three row types. getView sets every part's text, image,
 * visibility and colour from the Setting's type on each call, so a row recycled from one type is
 * fully reset for another. Type decides icon, tip, switch, title colour and background
 * independently.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.Setting;

import java.util.ArrayList;

/**
 * Rows of the settings list: type 0 a section header, 1 a switch row, 2 a row that opens
 * something, with its "new" badge when it has one. The switch takes no clicks, so a tap goes to the
 * row.
 */
class SettingAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Setting> settings;

	SettingAdapter(Context context, ArrayList<Setting> settings) {
		this.context = context;
		this.settings = settings;
	}

	@Override
	public int getCount() {
		return settings.size();
	}

	@Override
	public Object getItem(int position) {
		return settings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so the list neither selects them nor sends their taps to
		// the item click listener.
		return settings.get(position).getType() != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false);
			// the theme's text colours, for rows that are not headers
			convertView.setTag(((TextView) convertView.findViewById(R.id.setting_title)).getTextColors());
		}
		Setting setting = settings.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.setting_icon);
		ImageView tip = (ImageView) convertView.findViewById(R.id.setting_tip);
		Switch enable = (Switch) convertView.findViewById(R.id.setting_switch);
		TextView title = (TextView) convertView.findViewById(R.id.setting_title);
		title.setText(setting.getTitle());
		// A header's text is black on its fixed light background, whatever the theme.
		title.setTextColor(setting.getType() == 0
				? ColorStateList.valueOf(context.getResources().getColor(R.color.black)) : (ColorStateList) convertView.getTag());
		icon.setImageDrawable(setting.getTitlephoto());
		// Hidden only on headers, so types 1 and 2 keep the icon's space even when getTitlephoto
		// is null.
		icon.setVisibility(setting.getType() == 0 ? View.GONE : View.VISIBLE);
		tip.setImageDrawable(setting.getTipimg());
		// Example: type 2 with a tip image shows it, while type 1 with one, or type 2 without one,
		// hides it.
		tip.setVisibility(setting.getType() == 2 && setting.getTipimg() != null ? View.VISIBLE : View.GONE);
		// The checked state is set on every row, even where the switch is hidden, so a recycled
		// row never carries a stale state.
		enable.setChecked(setting.isEnbale());
		enable.setVisibility(setting.getType() == 1 ? View.VISIBLE : View.GONE);
		// Set on every call so a recycled header's background does not stay on a normal row.
		convertView.setBackgroundColor(setting.getType() == 0
				? context.getResources().getColor(R.color.main_date_bg) : Color.TRANSPARENT);
		return convertView;
	}
}
