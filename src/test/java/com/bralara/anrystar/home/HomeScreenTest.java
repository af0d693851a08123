/*
 * Checks the home screen's behaviour: the first-run guide, the clock and date texts refreshed by a
 * worker thread, and the battery icon set from broadcasts. It also checks the settings marker, the
 * tiles, the theme restart, missed-call and SMS blinking, the home key and the home services. Each
 * test builds the screen through HomeRun.home and drives it with broadcasts, settings changes and
 * pause/resume cycles. Background ticks and blinks are awaited by polling while idling the main
 * looper. Tests that start blink threads join them at the end so none runs into the next test.
 */
package com.bralara.anrystar.home;

import static com.bralara.anrystar.home.HomeRun.app;
import static com.bralara.anrystar.home.HomeRun.home;
import static com.bralara.anrystar.home.HomeRun.install;
import static com.bralara.anrystar.home.HomeRun.nextActivity;
import static com.bralara.anrystar.home.HomeRun.nextActivityClass;
import static com.bralara.anrystar.home.HomeRun.resId;
import static com.bralara.anrystar.home.HomeRun.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.AppActivity;
import com.bralara.anrystar.activity.CalltabActivity;
import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.activity.MessageActivity2;
import com.bralara.anrystar.activity.SetFamilyNumberActivity2;
import com.bralara.anrystar.activity.SetupSimTipConfigActivity;
import com.bralara.anrystar.activity.SetupWlanConfigActivity;
import com.bralara.anrystar.activity.Setup_FristActivity;
import com.bralara.anrystar.activity.SosActivity2;
import com.bralara.anrystar.activity.ToolMainActivity;
import com.bralara.anrystar.activity.WeatherActivity;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.service.SwitchScreenResortService;
import com.bralara.anrystar.util.DateUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaitingSystemClock.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
    }

    @Test
    public void firstRunGoesThroughTheGuideToHome() {
        // Without the skip flag that home() sets, MainActivity finishes at once and starts the
        // guide.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        Intent guide = nextActivity();
        assertEquals(Setup_FristActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(Setup_FristActivity.class, guide).setup().get().findViewById(R.id.bt_next_setup).performClick();
        Intent family = nextActivity();
        assertEquals(SetFamilyNumberActivity2.class.getName(), family.getComponent().getClassName());
        // The guide marks the family-number screen as reached from the main flow, which changes
        // its left button to "previous step".
        assertTrue(family.getBooleanExtra("fromMain", false));
        SetFamilyNumberActivity2 numbers = Robolectric.buildActivity(SetFamilyNumberActivity2.class, family).setup().get();
        assertEquals("上一步", ((TextView) numbers.findViewById(R.id.bt_pr)).getText().toString());
        numbers.findViewById(R.id.bt_pr).performClick();
        assertEquals(Setup_FristActivity.class.getName(), nextActivityClass());
        // The back button moves forward to the SIM tip screen, not back to the guide.
        numbers.findViewById(R.id.bt_back).performClick();
        SetupSimTipConfigActivity tip = Robolectric.buildActivity(SetupSimTipConfigActivity.class, nextActivity()).setup().get();
        assertFalse(settings().isHasRunUsage());
        tip.findViewById(R.id.bt_next_setup).performClick();
        Intent main = nextActivity();
        // The intent from the last guide screen opens a MainActivity that stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());

        // The WLAN setup screen also leads on to the family-number screen.
        Robolectric.buildActivity(SetupWlanConfigActivity.class).setup().get().findViewById(R.id.bt_next_setup).performClick();
        assertEquals(SetFamilyNumberActivity2.class.getName(), nextActivityClass());
    }

    @Test
    public void homeShowsDatesRefreshedEverySecond() throws Exception {
        MainActivity main = home().get();
        TextView date = (TextView) main.findViewById(R.id.date);
        TextView week = (TextView) main.findViewById(R.id.week);
        TextView lunar = (TextView) main.findViewById(R.id.calendar);
        assertTrue(date.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d")); // with the time of day
        assertEquals(DateUtils2.getWeekdayName(main), week.getText().toString());
        assertEquals(DateUtils2.getChineseMonthDay(), lunar.getText().toString());
        // Clearing the date text and waiting for it to fill again shows that a background tick
        // rewrites it, not just the first layout.
        date.setText("");
        HomeRun.awaitText(date);
        assertEquals(DateUtils2.getDateTime(), date.getText().toString());
        MainActivity.workerThread.interrupt(); // a stop by interrupt ends the ticks
        // Joining with a timeout lets the next line fail instead of hanging if the thread ignores
        // the interrupt.
        MainActivity.workerThread.join(3000);
        assertFalse(MainActivity.workerThread.isAlive());
    }

    private static ImageView battery(MainActivity main, int level, int plugged, int status) {
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("plugged", plugged).putExtra("status", status));
        // The broadcast receiver runs on the main looper, so it must be idled before the icon is
        // read.
        ShadowLooper.idleMainLooper();
        return (ImageView) main.findViewById(R.id.b_level);
    }

    private static int batteryIcon(MainActivity main, int level) {
        return resId(battery(main, level, 0, BatteryManager.BATTERY_STATUS_DISCHARGING).getDrawable());
    }

    @Test
    public void batteryIconShowsTheLevelInStepsOfTwentyAndAnimatesWhileCharging() {
        MainActivity main = home().get();
        // The icon is the step above the level: 19/20 = 0 gives 20, 20/20 = 1 gives 40, 80/20 = 4
        // gives 100, and 100 stays at 100.
        assertEquals(R.drawable.battery_ic_20, batteryIcon(main, 19));
        assertEquals(R.drawable.battery_ic_40, batteryIcon(main, 20));
        assertEquals(R.drawable.battery_ic_100, batteryIcon(main, 80));
        assertEquals(R.drawable.battery_ic_100, batteryIcon(main, 100));
        ImageView icon = battery(main, 45, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.anim.battery_charge_anim2, resId(icon.getDrawable()));
        // While charging, the level icon is replaced by a running charge animation, and the level
        // is saved to settings, here 45.
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        assertEquals(45, settings().getLastBatteryLevel());
    }

    @Test
    public void settingsIconMarkedUntilTheConfigKeysHoldValues() {
        ActivityController<MainActivity> home = home();
        ImageView icon = (ImageView) home.get().findViewById(R.id.setting);
        // The "new" setting icon marks that the config keys are still empty.
        assertEquals(R.drawable.at321_setting_new, resId(icon.getBackground()));
        settings().setWifi("false");
        settings().setFamilyNumbers("[\"10086\"]");
        // The pause/resume cycle makes the screen read the settings again, after which the plain
        // icon shows.
        home.pause().resume();
        assertEquals(R.drawable.at321_setting, resId(icon.getBackground()));
    }

    private static String tile(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextActivityClass();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = home().get();
        assertEquals(CalltabActivity.class.getName(), tile(main, R.id.layout_call));
        assertEquals(MessageActivity2.class.getName(), tile(main, R.id.layout_sms));
        assertEquals(SosActivity2.class.getName(), tile(main, R.id.layout_sos));
        assertEquals(AppActivity.class.getName(), tile(main, R.id.layout_app));
        assertEquals(ToolMainActivity.class.getName(), tile(main, R.id.layout_tool));
        assertEquals(WeatherActivity.class.getName(), tile(main, R.id.nowtime));

        // With activity checking on, starting an intent no activity handles throws; with no camera
        // app, the camera tile must catch this and show "cannot enter!".
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.layout_camera).performClick();
        assertEquals("无法进入!", ShadowToast.getTextOfLatestToast());

        // Once a clock app is installed, the time tile launches that app's package.
        install("com.android.deskclock", Intent.CATEGORY_LAUNCHER);
        main.findViewById(R.id.timeshow).performClick();
        assertEquals("com.android.deskclock", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void changedThemeRecreatesHome() {
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDataEnabled(true);
        ActivityController<MainActivity> home = home();
        // Opening the home turned mobile data off, though it was on before the build.
        assertFalse(phone.isDataEnabled());
        settings().setThemeMode(1);
        home.pause().resume();
        // A theme change seen on resume finishes the screen and starts a new MainActivity to apply
        // it.
        assertTrue(home.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivityClass());
        home(); // the new screen keeps the user's mobile data state, not the one the old screen set
        assertTrue(settings().isMobileNetEnable());
    }

    /** Waits up to 5 s for the tile's blink to turn it red. */
    private static boolean blinksRed(View tile) throws InterruptedException {
        // Up to 50 rounds of 100 ms, idling the main looper each time so the blink thread's posted
        // background changes are applied.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            if (resId(tile.getBackground()) == R.drawable.ico_main_menu_bg_red) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void missedCallBlinksTheCallTileUntilNoneIsNew() throws Exception {
        ActivityController<MainActivity> home = home();
        View call = home.get().findViewById(R.id.layout_call);
        // The missed-call broadcast starts the call tile's blink on a background thread.
        app().sendBroadcast(new Intent("com.android.phone.NotificationMgr.MissedCall_intent"));
        assertTrue(blinksRed(call));
        home.pause().resume();
        // After resume the tile is back to its normal selector, since no missed call is new any
        // more.
        assertEquals(R.drawable.main_menu_bg_selector, resId(call.getBackground()));
        // Joined so the blink thread cannot outlive this test.
        HomeRun.joinBlinkThreads();
    }

    @Test
    public void incomingSmsCountsOnceAndBlinksTheSmsTile() throws Exception {
        ActivityController<MainActivity> home = home();
        // The screen is resumed twice before the broadcast, yet the count is 1, so the SMS
        // receiver is not registered twice.
        home.pause().resume();
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, settings().getEnterMessageCount());
        ContentValues sms = new ContentValues();
        sms.put("address", "10086");
        sms.put("body", "您好");
        sms.put("type", 1);
        sms.put("read", 0);
        // One unread inbox message (type 1, read 0) is added, so the next resume has new mail to
        // blink for.
        app().getContentResolver().insert(Uri.parse("content://sms"), sms);
        home.pause().resume();
        View tile = home.get().findViewById(R.id.layout_sms);
        assertTrue(blinksRed(tile));
        // With the entered-message count back to 0, the next resume restores the normal
        // background.
        settings().setEnterMessageCount(0);
        home.pause().resume();
        assertEquals(R.drawable.main_menu_bg_selector, resId(tile.getBackground()));
        HomeRun.joinBlinkThreads();
    }

    @Test
    public void homeKeyOutsideDefaultHomeAppliesTheWlanSettingAndCloses() {
        install("com.android.launcher3", Intent.CATEGORY_HOME);
        // WLAN_SET is written straight into the preferences, without the settings setters, before
        // the home is built.
        settings().getPreferences().edit().putInt("WLAN_SET", 2).commit();
        MainActivity main = home().get();
        HomeRun.onTop(app().getPackageName());
        // With another app as the default home and this app on top, the home key makes this screen
        // finish and apply the WLAN value.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        // The stored value 2 ends up as the system wifi_sleep_policy.
        assertEquals(2, Settings.System.getInt(app().getContentResolver(), "wifi_sleep_policy", -1));
    }

    @Test
    public void defaultHomeStartsTheLockAndResortServices() {
        // With no other home installed, this app is the default and starts both services.
        home();
        List<String> started = HomeRun.services(true);
        assertTrue(started.contains(SwitchScreenResortService.class.getName()));
        assertTrue(started.contains(LockScreenService.class.getName()));
    }

    @Test
    public void resortServiceBringsThisHomeBackOverAnotherUntilStopped() {
        install("com.zz.launcher", Intent.CATEGORY_HOME);
        HomeRun.onTop("com.zz.launcher");
        // The service is created while another home is on top, so on the next looper idle it
        // starts this app's home again.
        Robolectric.buildService(SwitchScreenResortService.class).create();
        ShadowLooper.idleMainLooper();
        Intent back = nextActivity();
        assertEquals(app().getPackageName(), back.getPackage());
        assertTrue(back.hasCategory(Intent.CATEGORY_HOME));
        // Stopping the resort service is checked through the stopped-service queue.
        SwitchScreenResortService.stopResort(app());
        assertEquals(SwitchScreenResortService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
