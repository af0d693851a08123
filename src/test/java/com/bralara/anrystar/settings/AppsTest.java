/*
 * Tests the app drawer, the app picker and the tool-slot screen against fake packages installed in
 * Robolectric's package manager. setUp installs three launchable apps, one of which asks for
 * INTERNET, and reports Wi-Fi as connected. The helpers are static so that SettingsTest can reuse
 * install, tap, view and confirm. Loading runs off the main thread, so loaded and await poll the
 * main looper until the list adapter appears. launched finds which app was started by taking the
 * next intent from the application's started-activity queue, which also removes it from that
 * queue.
 */
package com.bralara.anrystar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.AppActivity;
import com.bralara.anrystar.activity.SelectAppActivity;
import com.bralara.anrystar.activity.ToolMainActivity;
import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The app drawer, the app picker and the tool slots. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        install(app, "com.ex.a", "甲", false);
        install(app, "com.ex.b", "乙", false);
        // com.ex.net is the only package asking for INTERNET, so it alone goes through the network
        // checks in offWifiNetAppNeedsPasswordUnlessAllowed.
        install(app, "com.ex.net", "网", true);
        // Wi-Fi starts connected; offWifiNetAppNeedsPasswordUnlessAllowed turns it off to reach
        // the password and mobile-data paths.
        wifi(app, true);
    }

    /** Installs an app with a launcher activity, asking for INTERNET when net is set. */
    static void install(Context c, String pkg, String label, boolean net) throws Exception {
        // The package record is built by hand; the label goes in nonLocalizedLabel so it is shown
        // exactly as given, with no resource lookup.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Apps without network get an empty array rather than null.
        info.requestedPermissions = net ? new String[] { Manifest.permission.INTERNET } : new String[0];
        shadowOf(c.getPackageManager()).installPackage(info);
        // The launcher activity is always pkg + ".Main"; the drawer test builds the same component
        // for its recent task, and launched compares only the package.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(main);
        // Queries for launchable apps match on the MAIN action together with the LAUNCHER
        // category, so both are added to the filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static void wifi(Context c, boolean on) {
        // Replaces the Wi-Fi network info with one whose detailed state is CONNECTED or
        // DISCONNECTED; the trailing arguments are subtype 0, available true and connected set to
        // on.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** Runs the main looper until the condition holds (work handed to other threads). */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked once before any wait, so a condition that already holds costs
        // no sleep.
        boolean met = done.call();
        // Polls at most 200 times at 10 ms each, about two seconds, before the assert fails with
        // no message.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(10);
            // Idling after each sleep runs the callbacks that background threads have posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            met = done.call();
        }
        assertTrue(met);
    }

    private <T extends AppActivity> T loaded(ActivityController<T> controller) throws Exception {
        final T activity = controller.setup().get();
        // setup runs create, start and resume, but the adapter is not expected until the
        // background load finishes, so the test polls for it.
        await(() -> ((ListView) activity.findViewById(R.id.applist)).getAdapter() != null);
        // The latest dialog is taken to be the loading dialog and must be dismissed once the
        // adapter is set; if no dialog had been shown, this line would throw NullPointerException.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        return activity;
    }

    /** The package of the app that was started last, by the screen or by the threads it starts. */
    private static String launched(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each launch is seen once, and a
        // second call returns null unless another launch happened.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getPackageName();
    }

    /** The list position of an app's row. */
    static int row(Activity activity, String pkg) {
        ListView list = (ListView) activity.findViewById(R.id.applist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not AppInfo, such as the header drawn at row 2 of the drawer, are
            // skipped; -1 means the package is not listed, and passing it to tap would fail in
            // getView.
            if (item instanceof AppInfo && pkg.equals(((AppInfo) item).getPackagename())) {
                return i;
            }
        }
        return -1;
    }

    static View view(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Asks the adapter for a fresh view with no recycled one, so the view reflects the
        // adapter's current state.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row and returns it as it is drawn afterwards. */
    static View tap(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The row is drawn first so the click listener gets a real view; idling afterwards lets
        // posted updates land before the row is drawn again.
        list.performItemClick(view(activity, listId, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        return view(activity, listId, position);
    }

    private static void tap(Activity activity, int position) {
        tap(activity, R.id.applist, position);
    }

    /** Fills the latest alert's fields (its one field, or the ids given) and presses OK. */
    static AlertDialog confirm(int[] ids, String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) (ids == null ? shadowOf(dialog).getView() : dialog.findViewById(ids[i]))).setText(texts[i]);
        }
        // With no texts given, as in confirm(null), this only presses OK.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void drawerListsRecentThenAllAndLaunchesTapped() throws Exception {
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        // One recent task for com.ex.b: row 1 is then expected to launch com.ex.b, and row 2 is a
        // plain TextView header ahead of the full list.
        task.baseIntent = new Intent().setComponent(new ComponentName("com.ex.b", "com.ex.b.Main"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(task));
        AppActivity activity = loaded(Robolectric.buildActivity(AppActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.applist);
        assertEquals("全部应用", ((TextView) view(activity, R.id.applist, 2)).getText().toString());
        tap(activity, 1);
        assertEquals("com.ex.b", launched(activity));
        tap(activity, 2);
        // Tapping the header starts nothing.
        assertNull(launched(activity));
        // The last row belongs to the full list; its own package is what must launch.
        int last = list.getAdapter().getCount() - 1;
        tap(activity, last);
        assertEquals(((AppInfo) list.getAdapter().getItem(last)).getPackagename(), launched(activity));
    }

    @Test
    public void offWifiNetAppNeedsPasswordUnlessAllowed() throws Exception {
        // With Wi-Fi off, com.ex.net must ask for the password before it launches.
        wifi(app, false);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        final AppActivity locked = loaded(Robolectric.buildActivity(AppActivity.class));
        tap(locked, row(locked, "com.ex.net"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = (EditText) dialog.findViewById(R.id.et_input_pwd_text);
        // A wrong password shows the error toast and launches nothing.
        password.setText("000");
        dialog.findViewById(R.id.bt_input_pwd_confirm).performClick();
        assertEquals(app.getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
        assertNull(launched(locked));
        // "123456" is accepted in a fresh process, so the test treats it as the default password;
        // acceptance turns mobile data on and records isEnterPassword.
        password.setText("123456");
        dialog.findViewById(R.id.bt_input_pwd_confirm).performClick();
        assertTrue(tm.isDataEnabled());
        assertTrue(AppSettings.getInstance(app).isEnterPassword());
        // The launch comes from another thread, so the test polls for it rather than reading it at
        // once.
        await(() -> "com.ex.net".equals(launched(locked)));

        // Listing the package in the stored JSON array of allowed apps skips the password; with
        // the SIM absent, the drawer warns with a toast and still launches the app.
        AppSettings.getInstance(app).setAppNetAccess("[\"com.ex.net\"]");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AppActivity activity = loaded(Robolectric.buildActivity(AppActivity.class));
        tap(activity, row(activity, "com.ex.net"));
        assertEquals("SIM卡不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("com.ex.net", launched(activity));
        // With a ready SIM but mobile data off, the drawer shows the opening-data dialog, turns
        // data on and launches once that work has finished.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setDataEnabled(false);
        tap(activity, row(activity, "com.ex.net"));
        assertEquals(app.getString(R.string.opening_gprs),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString());
        assertTrue(tm.isDataEnabled());
        final AppActivity splash = activity;
        await(() -> "com.ex.net".equals(launched(splash)));
    }

    @Test
    public void pickerReturnsPackageUnlessAlreadyChosen() throws Exception {
        // The "alltools" extra lists the packages already chosen, in the bracketed form the tool
        // screen sends; here com.ex.a is already in it.
        Intent intent = new Intent(app, SelectAppActivity.class).putExtra("alltools", "[com.ex.a]");
        SelectAppActivity activity = loaded(Robolectric.buildActivity(SelectAppActivity.class, intent));
        // Picking an app that is already chosen toasts its label and keeps the picker open.
        tap(activity, row(activity, "com.ex.a"));
        assertEquals("已经选择了甲", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        tap(activity, row(activity, "com.ex.b"));
        // Any other app is returned with result code 2 and its package in "get_appinfo", and the
        // picker finishes.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("com.ex.b", shadowOf(activity).getResultIntent().getStringExtra("get_appinfo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolSlotPicksLaunchesKeepsAndClears() {
        ActivityController<ToolMainActivity> controller = Robolectric.buildActivity(ToolMainActivity.class).setup();
        ToolMainActivity tools = controller.get();
        View slot = tools.findViewById(R.id.tool_slot1);
        slot.performClick();
        Intent pick = shadowOf(tools).getNextStartedActivity();
        assertEquals(SelectAppActivity.class.getName(), pick.getComponent().getClassName());
        // No slots are filled yet, so the picker is sent "[]".
        assertEquals("[]", pick.getStringExtra("alltools"));
        // Delivers the result the picker would return; the controller is then destroyed, so the
        // next instance must read the choice back from what was saved.
        shadowOf(tools).receiveResult(pick, 2, new Intent().putExtra("get_appinfo", "com.ex.b"));
        controller.pause().stop().destroy();

        tools = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        slot = tools.findViewById(R.id.tool_slot1);
        // The new instance shows the chosen app's label and hides the add icon, which proves the
        // slot was saved across instances.
        assertEquals("乙", ((TextView) slot.findViewById(R.id.tv_tool_name)).getText().toString());
        assertEquals(View.GONE, slot.findViewById(R.id.iv_tool_add).getVisibility());
        slot.performClick();
        assertEquals("com.ex.b", launched(tools));
        // Delete asks for confirmation; confirm(null) presses OK without typing anything. After
        // that the add icon returns, and a tap opens the picker again.
        slot.findViewById(R.id.iv_tool_delete).performClick();
        confirm(null);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.iv_tool_add).getVisibility());
        slot.performClick();
        assertEquals(SelectAppActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
