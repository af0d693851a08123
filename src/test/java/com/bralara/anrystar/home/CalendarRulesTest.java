/*
 * Checks the lunar calendar conversion and the weekday helpers against fixed dates. Each date is
 * built at noon and passed to CalendarHelper, whose month-day text and string form (the year's
 * name) are joined and compared. The dates cover a first day of the year, a leap month, the last
 * day of a year and dates mid-year.
 */
package com.bralara.anrystar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralara.anrystar.util.CalendarHelper;
import com.bralara.anrystar.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    private static String lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, so month - 1 turns the usual 1–12 into the value set()
        // expects.
        c.set(year, month - 1, day, 12, 0, 0);
        CalendarHelper helper = new CalendarHelper(c);
        return helper.getLunarDate() + " " + helper;
    }

    @Test
    public void convertsKnownDatesToLunar() {
        assertEquals("正月初一 甲辰年", lunar(2024, 2, 10));
        assertEquals("闰二月初一 癸卯年", lunar(2023, 3, 22));
        // The day before the lunar new year still carries the old year's name: 2024-02-09 is 腊月三十
        // of 癸卯年, and 2024-02-10 starts 甲辰年.
        assertEquals("腊月三十 癸卯年", lunar(2024, 2, 9));
        assertEquals("八月十五 甲辰年", lunar(2024, 9, 17));
        assertEquals("四月廿一 乙巳年", lunar(2025, 5, 18));
    }

    @Test
    public void weekdayNameEndsWithTheForecastsWeekdayCharacter() {
        String name = DateUtils2.getWeekdayName(RuntimeEnvironment.getApplication());
        String forecast = DateUtils2.getChineseWeekday();
        assertTrue(name.startsWith("星期"));
        // A one-character substring is compared, so getChineseWeekday must be two characters long
        // with the weekday character second.
        assertEquals(forecast.substring(1), name.substring(name.length() - 1));
    }
}
