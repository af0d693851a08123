/*
 * On every broadcast it receives, whatever the action, it rewrites the main screen's weekday,
 * date-time and calendar texts from DateUtils2.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralara.anrystar.util.DateUtils2;

class TimeInfoReceiver extends BroadcastReceiver {

	public TimeInfoReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.weekText.setText(DateUtils2.getWeekdayName(context));
		activity.dateText.setText(DateUtils2.getDateTime());
		activity.calendarText.setText(DateUtils2.getChineseMonthDay());
	}

	final MainActivity activity;
}
