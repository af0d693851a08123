/*
 * Wraps an ICU ChineseCalendar set to the given date's instant and renders its month, day and
 * cycle year from the character tables below.
 */
package com.bralara.anrystar.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历：把公历日期换算成农历月日与干支纪年。
 */
public class CalendarHelper {

	private static final String[] STEMS = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] BRANCHES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] TENS = { "初", "十", "廿", "三" };

	private final ChineseCalendar lunar;

	public CalendarHelper(Calendar date) {
		lunar = new ChineseCalendar(date.getTime());
	}

	/**
	 * 农历月日，如"四月初三"，闰月如"闰二月初一"。
	 */
	public String getLunarDate() {
		// MONTH is 0-based, so 0 maps to "正" and 11 to "腊"; a leap month reuses its month's index
		// with IS_LEAP_MONTH set.
		int month = lunar.get(ChineseCalendar.MONTH);
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		String dayName;
		// Round days need their own form: 10 gives "初十", 20 "二十" and 30 "三十"; otherwise 3 gives
		// "初三", 15 "十五" and 21 "廿一".
		if (day == 10 || day == 20 || day == 30) {
			dayName = (day == 10 ? "初" : NUMBERS[day / 10 - 1]) + "十";
		} else {
			dayName = TENS[day / 10] + NUMBERS[day % 10 - 1];
		}
		return leap + MONTHS[month] + "月" + dayName;
	}

	/**
	 * 干支纪年，如"丙午年"。
	 */
	@Override
	public String toString() {
		// YEAR counts from 1 to 60 within the cycle, so subtracting 1 gives 0 to 59, and cycle
		// year 1 becomes "甲子".
		int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
		return STEMS[cycleYear % 10] + BRANCHES[cycleYear % 12] + "年";
	}
}
