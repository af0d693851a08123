/*
 * Formats the current time, or a given epoch-millisecond value, with Chinese-locale patterns. A
 * new SimpleDateFormat is built on each call, so no formatter instance is shared between callers.
 * The weekday helpers all derive from one seven-entry table indexed by Calendar's day of week.
 */
package com.bralara.anrystar.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间的显示格式。
 */
public class DateUtils2 {

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String weekday() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// table, and Sunday gives "日".
		return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 今天的日期和时间，如"2026年12月16日 08:30"。 */
	public static String getDateTime() {
		return format("yyyy年MM月dd日 HH:mm", new Date());
	}

	/** 星期几，如"星期三"：最后一个字与天气预报日期"周三"的最后一个字相同。 */
	public static String getWeekdayName(Context context) {
		return "星期" + weekday();
	}

	/** 与天气预报日期相同的写法，如"周三"。 */
	public static String getChineseWeekday() {
		return "周" + weekday();
	}

	/** 锁屏上的短写，如"周三"。 */
	public static String getChineseWeekdayShort() {
		return getChineseWeekday();
	}

	/** 农历月日，如"冬月初八"。 */
	public static String getChineseMonthDay() {
		// Converted from the current moment on each call.
		return new CalendarHelper(Calendar.getInstance()).getLunarDate();
	}

	/** 如"12月16日"。 */
	public static String getMonthDay() {
		return format("MM月dd日", new Date());
	}

	/** 如"08:05"。 */
	public static String getShortTime() {
		return format("HH:mm", new Date());
	}

	/** 日与时间之间只有一个空格，如"2026-12-16 08:05"。 */
	public static String formatTimestamp(long time) {
		return format("yyyy-MM-dd HH:mm", new Date(time));
	}

	/** 今天，与 formatTimestamp 的日期部分写法相同。 */
	public static String getDate() {
		return format("yyyy-MM-dd", new Date());
	}

	public static String formatTime(long time) {
		return format("HH:mm", new Date(time));
	}

	public static String formatMonthDay(long time) {
		return format("MM月dd日", new Date(time));
	}

	public static String formatMonthDayTime(long time) {
		return format("MM月dd日 HH:mm", new Date(time));
	}

	public static boolean isYesterday(Date date) {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Comparing yyyyMMdd strings ignores the time of day, and Calendar.add rolls across month
		// and year ends, so on the first day of a year the last day of the previous year counts.
		return format("yyyyMMdd", yesterday.getTime()).equals(format("yyyyMMdd", date));
	}

	/** date 为 AppConfig.extractDate 的写法，如"12月15日"。 */
	public static boolean isYesterday(String date) {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Only month and day are compared, so the same date in any year matches.
		return format("MM月dd日", yesterday.getTime()).equals(date);
	}
}
