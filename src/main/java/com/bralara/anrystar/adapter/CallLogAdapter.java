/*
 * Renders each CallLogBean into a logsmessage_item row, mapping the call type to a label,
 * formatting the date through DateUtils2, and writing the duration as minutes and seconds.
 */
package com.bralara.anrystar.adapter;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.CallLogBean;
import com.bralara.anrystar.util.DateUtils2;

import java.util.List;

/**
 * 单个号码的通话记录：类型、时间，接通过的电话还有通话时长
 */
public class CallLogAdapter extends BaseAdapter {
	private final Context context;
	private final List<CallLogBean> callLogs;

	public CallLogAdapter(Context context, List<CallLogBean> callLogs) {
		this.context = context;
		this.callLogs = callLogs;
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters on the row's root in XML are
			// not applied.
			convertView = View.inflate(context, R.layout.logsmessage_item, null);
		}
		CallLogBean call = callLogs.get(position);
		TextView type = (TextView) convertView.findViewById(R.id.logs_type);
		TextView time = (TextView) convertView.findViewById(R.id.logs_time);
		TextView duration = (TextView) convertView.findViewById(R.id.logs_duration);
		// Any type code other than missed or outgoing is labelled incoming.
		switch (call.getType()) {
		case Calls.MISSED_TYPE:
			type.setText(R.string.missed);
			break;
		case Calls.OUTGOING_TYPE:
			type.setText(R.string.dialed);
			break;
		default:
			type.setText(R.string.incoming);
			break;
		}
		time.setText(DateUtils2.formatTimestamp(call.getDate()));
		long seconds = call.getDuration();
		// Example: 125 seconds gives 02:05, while 0 or less leaves the field blank. Minutes are
		// not capped, so 3725 gives 62:05.
		duration.setText(seconds > 0 ? String.format("%02d:%02d", seconds / 60, seconds % 60) : "");
		return convertView;
	}
}
