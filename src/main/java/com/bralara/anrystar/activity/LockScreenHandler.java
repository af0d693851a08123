/*
 * Main-thread handler that refreshes the lock screen clock. A message with what 1 sets the time,
 * the month-day with the short weekday, and the lunar date followed by the calendar helper's text.
 * Other codes are ignored.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;

import com.bralara.anrystar.util.DateUtils2;

class LockScreenHandler extends Handler {

	LockScreenHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
        case 1:
            activity.timeView.setText(DateUtils2.getShortTime());
            activity.dateView.setText((new StringBuilder(String.valueOf(DateUtils2.getMonthDay()))).append(" ").append(DateUtils2.getChineseWeekdayShort()).toString());
            activity.lunarView.setText((new StringBuilder(String.valueOf(activity.calendarHelper.getLunarDate()))).append(" ").append(activity.calendarHelper.toString()).toString());
            break;
        }
	}
	final LockScreenActivity activity;
}
