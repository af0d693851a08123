/*
 * Binds call-log cursor rows into list items for CallLogsActivity1. It formats each call time as
 * today, yesterday or month-day, and picks the row's label and colours by call type. Missed calls
 * wire the row to CallLogDialListener and the info button to CallLogMessageListener, while other
 * types use CallLogRedialListener and CallLogDetailListener. Each listener takes the phone number
 * from the clicked view's tag and reaches the activity through this adapter.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.CallLog.Calls;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.DateUtils2;

import java.util.Date;

class CallLogAdapter extends CursorAdapter {
	final CallLogsActivity1 activity;
	/**
	 * name and number are overwritten on every bindView call, so they hold the most recently bound
	 * row's values. The listeners read name from here when clicked.
	 */
	String name;
	String number;
	LayoutInflater inflater;

	public CallLogAdapter(CallLogsActivity1 callLogsActivity, Context context,
			Cursor c) {
		// Passing true turns on auto-requery, so the cursor is requeried and the list refreshed
		// when the call log content changes.
		super(context, c, true);
		this.activity = callLogsActivity;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Counting also toggles the activity's empty-list hint: zero rows shows it, any row hides
		// it. This happens each time the list asks for its count.
		if (count <= 0) {
			activity.noLogsHint.setVisibility(View.VISIBLE);
		} else {
			activity.noLogsHint.setVisibility(View.GONE);
		}
		return count;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.calllog_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (cursor != null) {
			// columns: date, number, call type, cached name
			Long date = cursor.getLong(0);
			number = cursor.getString(1);
			int call_type = cursor.getInt(2);
			name = cursor.getString(3);
			String showTime = null;
			// A call from today gets the 今天 prefix before DateUtils2.formatTime, and one from
			// yesterday gets 昨天. Anything older uses formatMonthDayTime with no prefix.
			boolean today = DateUtils.isToday(date);
			if (today) {
				showTime = "今天 " + DateUtils2.formatTime(date);
			} else if (DateUtils2.isYesterday(new Date(date))) {
				showTime = "昨天 " + DateUtils2.formatTime(date);
			} else {
				showTime = DateUtils2.formatMonthDayTime(date);
			}
			LinearLayout rowLayout = (LinearLayout) view
					.findViewById(R.id.LinearLayout02);
			RelativeLayout callUnitLayout = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout01);
			TextView nameText = (TextView) view.findViewById(R.id.Text1);
			TextView time = (TextView) view.findViewById(R.id.Text3);
			TextView infoButton = (TextView) view.findViewById(R.id.Text4);
			TextView typeText = (TextView) view.findViewById(R.id.Text5);
			// The theme is applied first, so the missed-call colours set below override it for
			// those rows.
			activity.applyTheme(rowLayout, callUnitLayout, nameText, time,
					typeText, infoButton);

			// Missed rows are drawn red with white text, and the inner
			// switch always takes its MISSED_TYPE case.
			if (Calls.MISSED_TYPE == call_type) {

				view.setBackgroundResource(R.color.red);
				callUnitLayout.setBackgroundResource(R.color.red);
				nameText.setTextColor(Color.WHITE);
				time.setTextColor(Color.WHITE);
				typeText.setTextColor(Color.WHITE);
				infoButton.setBackgroundResource(R.drawable.call_info_selector1);
				switch (call_type) {
				case Calls.MISSED_TYPE:
					typeText.setText(context.getResources().getString(R.string.missed));
					break;
				default:
					break;
				}

				// this.name is the cached-name field. Every path
				// shows the lookup by number. The unknown-number label appears only when the
				// cached name is empty and the number is blank.
				if (this.name == null || "".equals(this.name)) {

					if (number == null || number.trim().equals("")) {
						nameText.setText("未知号码");
					} else {
						nameText.setText(ContactQueries.getNameByPhone(context,
								number));
					}

				} else {
					nameText.setText(ContactQueries.getNameByPhone(context,
							number));
				}
				time.setText(showTime);
				// The number goes in the view's tag so the listener dials the clicked row's number
				// rather than the adapter field, which later rows overwrite.
				rowLayout.setTag(number);
				rowLayout.setOnClickListener(new CallLogDialListener(this));

				infoButton.setTag(number);
				infoButton.setOnClickListener(new CallLogMessageListener(this, context));
			} else {

				// Any call type other than incoming or outgoing falls to the default case and is
				// labelled as incoming.
				switch (call_type) {
				case Calls.INCOMING_TYPE:
					typeText.setText(context.getResources().getString(R.string.incoming));
					break;
				case Calls.OUTGOING_TYPE:
					typeText.setText(context.getResources().getString(R.string.dialed));
					break;
				default:
					typeText.setText(context.getResources().getString(R.string.incoming));
					break;
				}

				if (this.name == null || "".equals(this.name)) {

					if (number == null || number.trim().equals("")) {
						nameText.setText("未知号码");
					} else {
						nameText.setText(ContactQueries.getNameByPhone(context,
								number));
					}

				} else {
					nameText.setText(ContactQueries.getNameByPhone(context,
							number));
				}
				time.setText(showTime);
				rowLayout.setTag(number);
				// Clicking a non-missed row calls its number again, and the info button opens the
				// detail screen for that number.
				rowLayout.setOnClickListener(new CallLogRedialListener(this));

				infoButton.setTag(number);
				infoButton.setOnClickListener(new CallLogDetailListener(this, context));

			}

		}

	}

}
