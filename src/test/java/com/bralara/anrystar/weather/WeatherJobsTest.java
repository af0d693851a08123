/*
 * Drives the weather screens end to end under Robolectric against a local server started once for
 * the class from a forecast file. Each test first seeds the stored city, the per-city cache and
 * the Wi-Fi state with the helpers below, then builds an activity, because these are read while
 * the activity is set up. Fetches run on background threads: awaitFetch() joins them and then
 * drains the main looper so their results reach the views. texts(), names() and pick() read and
 * drive views and lists, so each assertion compares one joined string.
 */
package com.bralara.anrystar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.CityActivity;
import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.activity.WeatherActivity;
import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.domain.WeatherInfoBean;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.JsonUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    /**
     * Shared by every test: started in startServer() and stopped in stopServer(), once for the
     * whole class.
     */
    private static LocalServer server;
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(new File("src/test/resources/host/forecast.txt"), null, null);
        // Set once, before any test builds an activity, so the address holds for the whole class.
        System.setProperty("anrystar.weather.base", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Called first in every test, ahead of any preference write or activity build below.
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startOnWifiFetchesShowsAndCachesTheDefaultCity() throws Exception {
        // Wi-Fi is set before setup() because the fetch is expected to start while the activity is
        // being set up, without any click.
        wifi(true);
        ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity a = c.get();
        awaitFetch();
        Calendar today = Calendar.getInstance();
        // With no city stored beforehand, the default city is expected to be 海淀区.
        assertEquals("海淀区", AppSettings.getWeatherPreferences(app).getString("currentCity", null));
        assertEquals("15℃|晴|15 ~ 3℃|刚刚更新", texts(a, R.id.tv_temperature_now, R.id.tv_weather_info,
                R.id.tv_temperature, R.id.tv_release_time));
        // Calendar.MONTH counts from 0, hence the +1; on 7 March this gives 03月07日, with %02d
        // adding the zero padding.
        assertEquals(String.format("%02d月%02d日", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                texts(a, R.id.tv_todaydate));
        assertEquals("多云|12 ~ 2℃|小雨转中雨", texts(a, R.id.tv_weather_info1, R.id.tv_temperature1, R.id.tv_weather_info2));
        // The compound forecast 小雨转中雨 in the second slot is expected to take the 小雨 icon;
        // getCreatedFromResId gives the drawable resource the ImageView was filled from.
        assertEquals(R.drawable.ico_weather_xiaoyu,
                shadowOf(((ImageView) a.findViewById(R.id.iv_weather_status2)).getDrawable()).getCreatedFromResId());
        // The cache is expected to be written by the time pause() returns, which is why the check
        // follows it.
        c.pause();
        assertTrue(AppSettings.getInstance(app).getCityWeatherInfos().contains("\"weather\":\"多云\""));
    }

    @Test
    public void choosingACountyStoresItAndFetchesItsWeather() throws Exception {
        wifi(true);
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        awaitFetch();
        // The city picker is a list inside this activity, and each pick replaces that same list's
        // items with the next level down.
        a.findViewById(R.id.tv_change_city).performClick();
        ListView list = a.findViewById(R.id.lv_weather_citys2);
        assertTrue(names(list).startsWith("北京,天津,上海,重庆,河北"));
        pick(list, "北京");
        assertEquals("东城区,西城区,朝阳区,海淀区,丰台区", names(list));
        pick(list, "朝阳区");
        // Only the county pick starts a fetch, so the wait comes after it.
        awaitFetch();
        assertEquals("朝阳区", AppSettings.getWeatherPreferences(app).getString("currentCity", null));
        assertEquals("朝阳区|阴|14℃", texts(a, R.id.tv_city, R.id.tv_weather_info, R.id.tv_temperature_now));
        // Once a county is chosen, the picker panel is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_weather_citys).getVisibility());
    }

    @Test
    public void refreshWithoutNetworkWarnsThenFetchesOverMobileDataAndTurnsItOff() throws Exception {
        // wifi() is not called here, and the refresh is expected to warn before it uses mobile
        // data.
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // With nothing cached and no fetch yet, the empty-state text shows.
        assertEquals("暂无数据", texts(a, R.id.tv_weather_info));
        a.findViewById(R.id.tv_refurbish).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.refurbish_warn), texts(dialog.getWindow().getDecorView(), R.id.tv_checkbox_dialog));
        // OK is expected to switch mobile data on, fetch, and switch mobile data off once the
        // fetch is done, which the two isDataEnabled checks bracket.
        dialog.findViewById(R.id.bt_checkbox_dialog_ok).performClick();
        TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(phone.isDataEnabled());
        awaitFetch();
        assertEquals("晴", texts(a, R.id.tv_weather_info));
        assertFalse(phone.isDataEnabled());
    }

    @Test
    public void refreshOnMobileDataWarnsUntilToldNotTo() throws Exception {
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Mobile data is already on, yet the click is still expected to ask before fetching.
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        a.findViewById(R.id.tv_refurbish).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking the box and then pressing cancel stores isNoLongerRemind and fetches nothing, as
        // the empty-state check after awaitFetch shows.
        dialog.findViewById(R.id.cb_checkbox_dialog).performClick();
        dialog.findViewById(R.id.bt_checkbox_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getWeatherPreferences(app).getBoolean("isNoLongerRemind", false));
        awaitFetch();
        assertEquals("暂无数据", texts(a, R.id.tv_weather_info));

        // With the flag stored, a second click fetches at once; assertSame shows that no newer
        // dialog was built.
        a.findViewById(R.id.tv_refurbish).performClick();
        awaitFetch();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("晴", texts(a, R.id.tv_weather_info));
    }

    @Test
    public void cityChainHandsTheCountyBackUp() {
        // Each level is a separate CityActivity started with an intent. Robolectric does not start
        // the next one, so the test builds it from the intent that the pick recorded.
        ActivityController<CityActivity> top = Robolectric.buildActivity(CityActivity.class).setup();
        ListView provinces = top.get().findViewById(R.id.lv_weather_citys);
        pick(provinces, "河北");
        Intent toCities = shadowOf(top.get()).getNextStartedActivity();
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_weather_citys);
        assertEquals("石家庄,唐山,保定", names(cityList));
        pick(cityList, "石家庄");
        Intent toCounties = shadowOf(cities).getNextStartedActivity();
        CityActivity counties = Robolectric.buildActivity(CityActivity.class, toCounties).setup().get();
        // Picking a county at the lowest level finishes that activity with cityName in its result
        // intent.
        pick((ListView) counties.findViewById(R.id.lv_weather_citys), "正定县");
        assertTrue(counties.isFinishing());
        Intent result = shadowOf(counties).getResultIntent();
        assertEquals("正定县", result.getStringExtra("cityName"));

        // Results are delivered by hand from the bottom up, with result code 0, and each parent is
        // expected to pass cityName up and finish.
        shadowOf(cities).receiveResult(toCounties, 0, result);
        shadowOf(top.get()).receiveResult(toCities, 0, shadowOf(cities).getResultIntent());
        assertTrue(top.get().isFinishing());
        assertEquals("正定县", shadowOf(top.get()).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void refusedKeyStartsKeyRefreshAndKeepsEmptyState() throws Exception {
        // Stored before setup so that the activity starts with 未知县 as its city instead of the
        // default.
        AppSettings.getWeatherPreferences(app).edit().putString("currentCity", "未知县").commit();
        wifi(true);
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        awaitFetch();
        assertEquals("未知县|暂无数据|无更新", texts(a, R.id.tv_city, R.id.tv_weather_info, R.id.tv_release_time));
        boolean refreshed = false;
        // |= keeps refreshed true once any AppConfig log line holds the key, whatever the number
        // or order of the lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConfig")) {
            refreshed |= item.msg.contains(AppConfig.apiKey);
        }
        assertTrue(refreshed);
    }

    @Test
    public void countyChosenOfflineShowsItsCacheAndProvinceWithFewCitiesListsItsCounties() {
        // cache() makes 海淀区 current, so 朝阳区 is written afterwards to take its place.
        cache(60, "周一 03月17日 (实时：12℃)");
        AppSettings.getWeatherPreferences(app).edit().putString("currentCity", "朝阳区").commit();
        // With Wi-Fi off, picking 海淀区 must show its cached 晴 without a fetch, which is why no
        // awaitFetch follows.
        wifi(false);
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        a.findViewById(R.id.tv_change_city).performClick();
        ListView list = a.findViewById(R.id.lv_weather_citys2);
        pick(list, "北京");
        pick(list, "海淀区");
        assertEquals("海淀区|晴", texts(a, R.id.tv_city, R.id.tv_weather_info));
        a.findViewById(R.id.tv_change_city).performClick();
        // The reopened list goes from a province through its cities to counties: 河北 lists cities
        // first, whereas 北京 listed districts straight away.
        pick(list, "河北");
        assertEquals("石家庄,唐山,保定", names(list));
        pick(list, "唐山");
        assertEquals("路北区,迁安市,遵化市", names(list));

        // Started with cityType city and a city name, CityActivity lists that city's counties at
        // once and hands the chosen one back in its result.
        Intent intent = new Intent().putExtra("cityType", "city").putExtra("cityName", "上海");
        CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        ListView counties = city.findViewById(R.id.lv_weather_citys);
        assertEquals("黄浦区,徐汇区,浦东新区,闵行区", names(counties));
        pick(counties, "浦东新区");
        assertEquals("浦东新区", shadowOf(city).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void cityHandedBackIsTheOneRefreshed() throws Exception {
        cache(60, "周一 03月17日 (实时：12℃)");
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Request code 0 and RESULT_OK carry the county in the cityName extra, the same form the
        // CityActivity chain returns.
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("cityName", "朝阳区"));
        a.refreshWeather(); // off Wi-Fi the fetch waits for mobile data, so what shows at once comes from the cache
        assertEquals("朝阳区|暂无数据", texts(a, R.id.tv_city, R.id.tv_weather_info));
        awaitFetch();
        // Once the fetch has run, 朝阳区 is filled with the server's 阴.
        assertEquals("朝阳区|阴", texts(a, R.id.tv_city, R.id.tv_weather_info));
    }

    @Test
    public void releaseTimeTurnsRedAfterThreeHoursAndDataGoesAfterThreeDays() {
        // 5 minutes reads in minutes. 3 h 1 min still reads 3小时 and stays white, so red starts at
        // 4 h. 2 d 1 min reads 2天. At exactly 3 d the label is 无更新 and the cached days are no
        // longer shown.
        assertEquals("5分钟前更新|white|晴", shownAtAge(5 * 60));
        assertEquals("3小时前更新|white|晴", shownAtAge(3 * 3600 + 60));
        assertEquals("4小时前更新|red|晴", shownAtAge(4 * 3600));
        assertEquals("2天前更新|red|晴", shownAtAge(2 * 86400 + 60));
        assertEquals("无更新|red|暂无数据", shownAtAge(3 * 86400));
    }

    @Test
    public void homeSummaryDropsYesterdaysCacheAndRefetchesAfterTwelveHoursOnWifi() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The cache is stamped 13 h old, past twelve hours, and its date part is yesterday's.
        // Calendar.add rolls back across months, so on 1 March it gives 02月28日 or 02月29日.
        cache(13 * 3600, String.format("%s %02d月%02d日 (实时：12℃)", DateUtils2.getChineseWeekday(),
                yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)));
        AppSettings.getInstance(app).setHasRunUsage(false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Before Wi-Fi is connected, the home screen is expected to drop yesterday's cache and
        // show 无.
        assertEquals("无", texts(home.get(), R.id.nowtime));
        wifi(true);
        // Pausing and resuming with Wi-Fi on is expected to start the refetch; the summary then
        // shows the weather and the range joined by \r\n.
        home.pause().resume();
        awaitFetch();
        assertEquals("晴\r\n15 ~ 3℃", texts(home.get(), R.id.nowtime));
    }

    /**
     * Seeds a cache of the given age, builds a fresh WeatherActivity, and returns the release
     * label, its colour and the first day's weather joined by |. Any colour other than font_red is
     * reported as white.
     */
    private String shownAtAge(long seconds) {
        cache(seconds, "周一 03月17日 (实时：12℃)");
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        int color = ((TextView) a.findViewById(R.id.tv_release_time)).getCurrentTextColor();
        return texts(a, R.id.tv_release_time) + "|" + (color == app.getColor(R.color.font_red) ? "red" : "white")
                + "|" + texts(a, R.id.tv_weather_info);
    }

    /** Caches three days for 海淀区, the current city, fetched the given seconds ago. */
    private void cache(long seconds, String today) {
        List<WeatherInfoBean> days = new ArrayList<WeatherInfoBean>();
        // Only the first date carries the live-reading form; the other two are bare weekdays.
        for (String date : new String[] {today, "周二", "周三"}) {
            WeatherInfoBean day = new WeatherInfoBean();
            day.setDate(date);
            day.setWeather("晴");
            day.setTemperature("12 ~ 2℃");
            days.add(day);
        }
        CityWeatherInfo info = new CityWeatherInfo();
        // refurbishTime is in seconds since the epoch, so seconds = 3600 stamps it one hour before
        // now.
        info.setRefurbishTime(System.currentTimeMillis() / 1000 - seconds);
        info.setWeatherInfos(days);
        // Replaces the whole cache with a single entry keyed by 海淀区, so any earlier entries are
        // lost.
        AppSettings.getInstance(app).setCityWeatherInfos(JsonUtils.toJson(Collections.singletonMap("海淀区", info)));
        AppSettings.getWeatherPreferences(app).edit().putString("currentCity", "海淀区").commit();
    }

    private static void wifi(boolean connected) {
        // Only the Wi-Fi entry is set, always marked available. Its state is CONNECTED or
        // DISCONNECTED, and isConnected follows the flag; other network types are left as they
        // were.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /** Waits for the weather fetches under way, then runs what they handed to the main thread. */
    private static void awaitFetch() throws InterruptedException {
        // Only threads alive at this moment are seen, so this must be called after the action that
        // starts the fetch. Each thread is joined for at most 15 s, and the test goes on even if
        // one is still running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().matches("Weather(Fetch|Load)Thread")) {
                t.join(15000);
            }
        }
        // Idling the main looper then runs whatever the threads posted, which is the point at
        // which the views change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the item equal to name, passing a view made fresh by getView and an id equal to its
     * position, and fails the test if nothing matches. Since name.equals is used, only String
     * items can match.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail(name + " not listed");
    }

    /**
     * Joins the items with commas in adapter order, each by its toString.
     */
    private static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i > 0 ? "," : "").append(list.getAdapter().getItem(i));
        }
        return s.toString();
    }

    /**
     * Reads the text of each id under root, which may be a View or an Activity, and joins them
     * with |; an id that is missing or not a TextView throws.
     */
    private static String texts(Object root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            View v = root instanceof View ? ((View) root).findViewById(ids[i]) : ((Activity) root).findViewById(ids[i]);
            s.append(i > 0 ? "|" : "").append(((TextView) v).getText());
        }
        return s.toString();
    }
}
