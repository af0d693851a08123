/*
 * Checks the home screen's settings popup menu and the default-home checks made when the home
 * screen opens. Each test builds the home through HomeRun.home, opens the popup from the settings
 * icon, clicks an entry, then reads started activities, toasts and dialogs through HomeRun.
 * Password dialogs are answered with HomeRun.confirm. The protected entries must start nothing on
 * a wrong password and open on the right one. Installing other home apps changes which default the
 * home screen finds, and so which dialog or screen it shows.
 */
package com.bralara.anrystar.home;

import static com.bralara.anrystar.home.HomeRun.app;
import static com.bralara.anrystar.home.HomeRun.confirm;
import static com.bralara.anrystar.home.HomeRun.home;
import static com.bralara.anrystar.home.HomeRun.install;
import static com.bralara.anrystar.home.HomeRun.nextActivity;
import static com.bralara.anrystar.home.HomeRun.nextActivityClass;
import static com.bralara.anrystar.home.HomeRun.resId;
import static com.bralara.anrystar.home.HomeRun.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.FeedbackActivity;
import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.activity.SetRimiActivity;
import com.bralara.anrystar.activity.SetRimiStepsActivity;
import com.bralara.anrystar.activity.VersionUpdateActivity;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.service.SwitchScreenResortService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Before
    public void setUp() {
        // Only the process is reset; no providers are needed for these screens.
        Host.freshProcess();
    }

    /**
     * The menu is a popup window, so it is found through the application's latest popup and must
     * be showing.
     */
    private static View menu(MainActivity main) {
        main.findViewById(R.id.seticon).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    @Test
    public void menuShowsTipsAndOpensItsScreens() {
        View menu = menu(home().get());
        // On a fresh process the general tip is shown and the version tip hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tip_icon).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tip_icon_version).getVisibility());
        menu.findViewById(R.id.rimiset).performClick();
        assertEquals(SetRimiActivity.class.getName(), nextActivityClass());
        menu.findViewById(R.id.syssetting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        menu.findViewById(R.id.versioninfo).performClick();
        assertEquals(VersionUpdateActivity.class.getName(), nextActivityClass());
        menu.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextActivityClass());
    }

    @Test
    public void protectedSettingsOpenOnlyOnTheRightPassword() {
        // With both protections on, each of the two entries asks for the password "2580" before
        // opening.
        settings().setRimiProtect(true);
        settings().setSystemSet(true);
        settings().setSadPassword("2580");
        View menu = menu(home().get());
        int[] entries = {R.id.rimiset, R.id.syssetting};
        Intent[] opened = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // Toasts are reset each round so the check below sees only this round's error toast.
            ShadowToast.reset();
            menu.findViewById(entries[i]).performClick();
            confirm("0000");
            assertEquals(app().getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
            // A null here means the wrong password started no activity at all.
            assertNull(nextActivity());
            menu.findViewById(entries[i]).performClick();
            confirm("2580");
            opened[i] = nextActivity();
        }
        assertEquals(SetRimiActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, opened[1].getAction());
    }

    @Test
    public void clearingDefaultHomeTakesThePassword() {
        View menu = menu(home().get());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        ComponentName main = new ComponentName(app(), MainActivity.class);
        // MainActivity is registered as the preferred home so that clearing it has something to
        // remove.
        app().getPackageManager().addPreferredActivity(filter, 0, new ComponentName[] {main}, main);
        menu.findViewById(R.id.rimihomesetting).performClick();
        // The first dialog is a plain confirm, so nothing is typed; the password dialog comes
        // second.
        confirm(null);
        confirm("000000");
        assertEquals(app().getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.rimihomesetting).performClick();
        confirm(null);
        // This dialog accepts "123456", although the test sets no password.
        confirm("123456");
        assertEquals(app().getString(R.string.cancel_suss), ShadowToast.getTextOfLatestToast());
        // Zero preferred activities left means the home default was cleared.
        assertEquals(0, app().getPackageManager().getPreferredActivities(new ArrayList<IntentFilter>(),
                new ArrayList<ComponentName>(), app().getPackageName()));
        // Clearing the default also stops both home services; this reads the stopped-service
        // queue.
        List<String> stopped = HomeRun.services(false);
        assertTrue(stopped.contains(LockScreenService.class.getName()));
        assertTrue(stopped.contains(SwitchScreenResortService.class.getName()));
    }

    @Test
    public void anotherDefaultHomeOffersItsAppDetails() {
        // Another app now resolves as the default home, so the home screen shows a dialog instead
        // of acting itself.
        install("com.android.launcher3", Intent.CATEGORY_HOME);
        home();
        assertEquals(app().getString(R.string.rimiisnotdef), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm(null);
        Intent details = nextActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Confirming opens the system app-details screen for the other home's package, so the user
        // can clear its default there.
        assertEquals("package:com.android.launcher3", details.getDataString());
    }

    @Test
    public void noDefaultHomeOpensTheChooserOrOnVendorDevicesTheSteps() {
        // The package "android" sorts before this app's, so it resolves first; the test expects
        // the home chooser to open in that case.
        install("android", Intent.CATEGORY_HOME);
        home();
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        // With a vendor manufacturer set, the same case opens the steps screen instead of the
        // chooser.
        ShadowBuild.setManufacturer("Xiaomi");
        home();
        assertEquals(SetRimiStepsActivity.class.getName(), nextActivityClass());
    }

    @Test
    public void stepsShowTheModelsPicturesAndOpenSettings() {
        ShadowBuild.setModel("HUAWEI P30");
        SetRimiStepsActivity steps = Robolectric.buildActivity(SetRimiStepsActivity.class).setup().get();
        // The steps screen shows the device model after a fixed prefix ("this phone is:").
        assertEquals("本手机是：HUAWEI P30", ((TextView) steps.findViewById(R.id.tv_mobile_info)).getText().toString());
        LinearLayout list = (LinearLayout) steps.findViewById(R.id.ll_set_rimi_steps);
        // This model gets five steps, and the first step's picture is the model's first image.
        assertEquals(5, list.getChildCount());
        assertEquals(R.drawable.img_huawei_step1, resId(((ImageView) list.getChildAt(0).findViewById(R.id.iv_step)).getDrawable()));
        // A settings app must be installed for the go-set button to have something to launch.
        install("com.android.settings", Intent.CATEGORY_LAUNCHER);
        steps.findViewById(R.id.bt_go_set).performClick();
        assertEquals("com.android.settings", nextActivity().getComponent().getPackageName());
        steps.findViewById(R.id.bt_not_set).performClick();
        assertTrue(steps.isFinishing());
    }
}
