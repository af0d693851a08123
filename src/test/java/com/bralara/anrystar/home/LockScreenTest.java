/*
 * Robolectric tests of the lock screen: a screen-off broadcast seen by LockScreenService launches
 * LockScreenActivity, which shows time, date, lunar date, a battery line and badges, and finishes
 * on unlock, on a badge tap or on a late screen-on. Each test sends real broadcasts through the
 * application, then idles the main looper so the registered receivers run before the asserts.
 * Expected texts come from the same DateUtils2 and CalendarHelper calls the screen is checked
 * against.
 */
package com.bralara.anrystar.home;

import static com.bralara.anrystar.home.HomeRun.app;
import static com.bralara.anrystar.home.HomeRun.nextActivity;
import static com.bralara.anrystar.home.HomeRun.nextActivityClass;
import static com.bralara.anrystar.home.HomeRun.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.LockScreenActivity;
import com.bralara.anrystar.activity.MessageActivity2;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.util.CalendarHelper;
import com.bralara.anrystar.util.DateUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
    }

    @Test
    public void screenOffShowsTheLockScreen() {
        Robolectric.buildService(LockScreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent lock = nextActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The start comes from a service context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static String text(LockScreenActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private static void battery(int level, int plugged) {
        // Scale is fixed at 100 so level reads straight as a percent; plugged 1 is the charging
        // case, 0 the unplugged one.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("plugged", plugged));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockScreenShowsTimeBatteryAndBadges() throws Exception {
        // Set before the activity is built, so the SMS badge reads 3 on its first show.
        settings().setEnterMessageCount(3);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        HomeRun.awaitText((TextView) lock.findViewById(R.id.tv_time));
        assertEquals(DateUtils2.getShortTime(), text(lock, R.id.tv_time));
        assertEquals(DateUtils2.getMonthDay() + " " + DateUtils2.getChineseWeekdayShort(), text(lock, R.id.tv_date_week));
        CalendarHelper lunar = new CalendarHelper(Calendar.getInstance());
        assertEquals(lunar.getLunarDate() + " " + lunar, text(lock, R.id.tv_lunar_data));
        // Three cases: plugged at 45 gives the charging text, unplugged at 15 gives the level, and
        // unplugged at 20 empties the label, so the low-battery cut lies between 15 and 20.
        battery(45, 1);
        assertEquals("正在充电：45%", text(lock, R.id.tv_battery_charging));
        battery(15, 0);
        assertEquals("电量：15%", text(lock, R.id.tv_battery_charging));
        battery(20, 0);
        assertEquals("", text(lock, R.id.tv_battery_charging));
        assertEquals("3", text(lock, R.id.tv_sms_miss));
        // No calls are seeded, so the call badge stays GONE.
        assertEquals(View.GONE, lock.findViewById(R.id.tv_call_miss).getVisibility());
        lock.findViewById(R.id.tv_sms_miss).performClick();
        assertEquals(MessageActivity2.class.getName(), nextActivityClass());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenClosesOnUnlockOrALateScreenOn() throws Exception {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // A screen-on straight after setup leaves the screen up; after a real 1100 ms sleep the
        // same broadcast finishes it, so only the delay separates the two cases.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isFinishing());
        Thread.sleep(1100);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
        // A fresh activity, since the first one is already finishing.
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        lock.findViewById(R.id.iv_unlock).performClick();
        assertTrue(lock.isFinishing());
    }
}
