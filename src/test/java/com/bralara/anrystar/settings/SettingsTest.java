/*
 * Tests the settings list and the screens it leads to: the children's password, per-app net
 * access, family numbers, the password gate and the SOS button. Most steps tap a list row or a
 * button, answer the dialog that appears with AppsTest.confirm or choose, then check the latest
 * toast, the value stored in AppSettings, or the intent that was started. The row positions in the
 * settings list are fixed in the tests, so reordering the list changes which setting each tap
 * reaches. The net app installed in setUp gives the net-access screen one row to toggle.
 */
package com.bralara.anrystar.settings;

import static com.bralara.anrystar.settings.AppsTest.confirm;
import static com.bralara.anrystar.settings.AppsTest.tap;
import static com.bralara.anrystar.settings.AppsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.InputChildrenPwdActivity;
import com.bralara.anrystar.activity.NetaccessActivity;
import com.bralara.anrystar.activity.SelectContactActivity;
import com.bralara.anrystar.activity.SetFamilyNumberActivity2;
import com.bralara.anrystar.activity.SetRimiActivity;
import com.bralara.anrystar.activity.SosActivity2;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.view.OptionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The settings list, the children's password, net access, family numbers and SOS. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The settings rows sit in a ListView with the platform id android.R.id.list, so tap and view
     * reach it like any other list.
     */
    private static final int LIST = android.R.id.list;
    /**
     * confirm fills these fields in order; the change dialog reads them as current, new and
     * repeated new, while the first-time dialog on the net screen uses only the first two.
     */
    private static final int[] PASSWORDS = { R.id.password1, R.id.password2, R.id.password3 };
    private Context app;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
        AppsTest.install(app, "com.ex.net", "网", true);
    }

    private static String started(Activity activity) {
        // Takes the next started intent off the queue; it throws NullPointerException if nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an OptionDialog is accepted here; its choice list is taken as the first child of
        // the dialog's content frame.
        assertTrue(dialog instanceof OptionDialog);
        ListView choices = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The position doubles as the item id; after a choice, the dialog must have closed itself.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsRowsStoreChoicesAndOpenScreens() {
        SetRimiActivity activity = Robolectric.buildActivity(SetRimiActivity.class).setup().get();
        // Row 4, Wi-Fi, shows a tip while no network is saved and opens the system Wi-Fi settings;
        // row 8 also shows its tip and opens the family screen with is_setting true.
        assertEquals(View.VISIBLE, tap(activity, LIST, 4).findViewById(R.id.setting_tip).getVisibility());
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, tap(activity, LIST, 8).findViewById(R.id.setting_tip).getVisibility());
        Intent family = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetFamilyNumberActivity2.class.getName(), family.getComponent().getClassName());
        assertTrue(family.getBooleanExtra("is_setting", false));
        tap(activity, LIST, 7);
        assertEquals(NetaccessActivity.class.getName(), started(activity));
        // Row 5 asks for the SOS number in a one-field dialog and stores exactly what was typed.
        tap(activity, LIST, 5);
        confirm(null, "120");
        assertEquals("120", settings.getSos());

        assertTrue(((Checkable) tap(activity, LIST, 9).findViewById(R.id.setting_switch)).isChecked());
        // Row 9 sets both isRimiProtect and isSystemSet.
        assertTrue(settings.isRimiProtect() && settings.isSystemSet());
        assertFalse(((Checkable) tap(activity, LIST, 10).findViewById(R.id.setting_switch)).isChecked());
        assertTrue(settings.isVibrationSet());

        // Row 2 with option 0 leaves the screen open. Row 1 with option 2 stores font mode 2, then
        // starts a new settings screen and finishes this one, so the new mode is applied by a
        // fresh instance.
        tap(activity, LIST, 2);
        choose(0);
        assertFalse(activity.isFinishing());
        tap(activity, LIST, 1);
        choose(2);
        assertEquals(2, settings.getFontMode());
        assertEquals(SetRimiActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(new WifiConfiguration());
        // Once any Wi-Fi network is saved, a fresh screen hides the Wi-Fi tip.
        activity = Robolectric.buildActivity(SetRimiActivity.class).setup().get();
        assertEquals(View.GONE, view(activity, LIST, 4).findViewById(R.id.setting_tip).getVisibility());
        tap(activity, LIST, 2);
        // Choice 1 on row 2 stores theme mode 1 and restarts the screen in the same way.
        choose(1);
        assertEquals(1, settings.getThemeMode());
        assertEquals(SetRimiActivity.class.getName(), started(activity));
        activity = Robolectric.buildActivity(SetRimiActivity.class).setup().get(); // dark: a header stays black
        // getCurrentTextColor returns ARGB, so 0xFF000000 is opaque black.
        assertEquals(0xFF000000, ((TextView) view(activity, LIST, 0).findViewById(R.id.setting_title)).getCurrentTextColor());
    }

    @Test
    public void passwordChangeNeedsCurrentAndConfirmedNew() {
        SetRimiActivity activity = Robolectric.buildActivity(SetRimiActivity.class).setup().get();
        // Each try is current, new and repeated new. Trace: a wrong current password gives
        // psw_error; an empty new password gives not_match; "1" against "2" gives not_match; and
        // "1" twice succeeds, so "1" is what gets stored.
        String[][] tries = { { "000", "1", "1" }, { "123456", "", "" }, { "123456", "1", "2" }, { "123456", "1", "1" } };
        int[] toasts = { R.string.psw_error, R.string.not_match, R.string.not_match, R.string.set_psw_success };
        for (int i = 0; i < tries.length; i++) {
            // Row 6 is tapped each round, so every try gets its own dialog.
            tap(activity, LIST, 6);
            confirm(PASSWORDS, tries[i]);
            assertEquals(app.getString(toasts[i]), toast());
        }
        assertEquals("1", settings.getSadPassword());
        tap(activity, LIST, 6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The forgotten-password link resets the stored password to "123456" and closes the dialog
        // without any field being filled.
        dialog.findViewById(R.id.forgetpass).performClick();
        assertEquals("123456", settings.getSadPassword());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void familyNumbersAddPickDeleteAndSaveOnPause() {
        Intent intent = new Intent(app, SetFamilyNumberActivity2.class).putExtra("is_setting", true);
        ActivityController<SetFamilyNumberActivity2> controller = Robolectric.buildActivity(SetFamilyNumberActivity2.class, intent).setup();
        SetFamilyNumberActivity2 activity = controller.get();
        EditText input = (EditText) activity.findViewById(R.id.et_add_num);
        // An empty entry gives number_isemtpy, the first "111" is added, and the second "111" is
        // refused as a repeat.
        String[] typed = { "", "111", "111" };
        int[] toasts = { R.string.number_isemtpy, R.string.add_suss, R.string.number_repeat };
        for (int i = 0; i < typed.length; i++) {
            input.setText(typed[i]);
            activity.findViewById(R.id.bt_add).performClick();
            assertEquals(app.getString(toasts[i]), toast());
        }

        activity.findViewById(R.id.bt_select_contact).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the current list as "[111]".
        assertEquals("[111]", pick.getStringExtra("numbers"));
        ContactItem contact = new ContactItem("妈妈");
        contact.setPhoneNumber("222");
        // Result code 100 carries a serialized ContactItem in "contact_item", and its number 222
        // is appended after 111.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("contact_item", (Serializable) contact));
        controller.pause();
        // The numbers are read from storage right after pause, stored as a JSON array of strings.
        assertEquals("[\"111\",\"222\"]", settings.getFamilyNumbers());
        tap(activity, R.id.lv_numbers, 2); // the add row: no number, nothing to delete

        // Deleting row 0 twice, each time confirmed, removes both numbers; the add layout then
        // shows, and the next pause stores null rather than "[]".
        for (int i = 0; i < 2; i++) {
            tap(activity, R.id.lv_numbers, 0);
            confirm(null);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_add_new_layout).getVisibility());
        controller.resume().pause();
        assertNull(settings.getFamilyNumbers());
    }

    private static boolean allowed(NetaccessActivity activity) {
        // Reads the check box of the first and only app row, com.ex.net.
        return ((Checkable) view(activity, R.id.netapplist, 0).findViewById(R.id.checkapp)).isChecked();
    }

    @Test
    public void netAccessAllowsCheckedAppsAfterPassword() {
        // With the stored password empty, the first taps open a two-field set-password dialog, so
        // tries 0 and 1 fill PASSWORDS; later tries go through the one-field entry dialog.
        settings.setSadPassword("");
        ActivityController<NetaccessActivity> controller = Robolectric.buildActivity(NetaccessActivity.class).setup();
        NetaccessActivity activity = controller.get();
        // Trace: "11" against "22" mismatches; "11" twice sets the password but leaves the app
        // unchecked; "000" is wrong; "11" checks the app while the latest toast is still
        // no_correct.
        String[][] tries = { { "11", "22" }, { "11", "11" }, { "000" }, { "11" } };
        int[] toasts = { R.string.not_match, R.string.set_psw_success, R.string.no_correct, R.string.no_correct };
        for (int i = 0; i < tries.length; i++) {
            tap(activity, R.id.netapplist, 0);
            confirm(i < 2 ? PASSWORDS : null, tries[i]);
            assertEquals(app.getString(toasts[i]), toast());
            assertEquals(i == 3, allowed(activity));
        }
        // The last dialog opened is the entry dialog for the children's password.
        assertEquals("请输入子女密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("11", settings.getSadPassword());
        // Pause stores the checked packages as a JSON array; after unchecking, the next pause
        // stores "[]", whereas empty family numbers are stored as null.
        controller.pause();
        assertEquals("[\"com.ex.net\"]", settings.getAppNetAccess());
        tap(activity, R.id.netapplist, 0);
        assertFalse(allowed(activity));
        controller.resume().pause();
        assertEquals("[]", settings.getAppNetAccess());
    }

    @Test
    public void passwordGateOpensOnRightPassword() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        InputChildrenPwdActivity activity = Robolectric.buildActivity(InputChildrenPwdActivity.class).setup().get();
        // Mobile data is on while the gate is open, and back is reported as handled, since
        // onKeyDown returns true.
        assertTrue(tm.isDataEnabled());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Trace: empty gives the empty-password toast and "000" gives the wrong-password toast;
        // "123456" is expected to leave that same toast as the latest while it sets
        // isEnterPassword and finishes the gate.
        String[] typed = { "", "000", "123456" };
        String[] toasts = { "密码不能为空！", "密码不正确！", "密码不正确！" };
        for (int i = 0; i < typed.length; i++) {
            ((EditText) activity.findViewById(R.id.et_input_pwd_text)).setText(typed[i]);
            activity.findViewById(R.id.bt_input_pwd_confirm).performClick();
            assertEquals(toasts[i], toast());
            assertEquals(i == 2, settings.isEnterPassword() && activity.isFinishing());
        }
        activity = Robolectric.buildActivity(InputChildrenPwdActivity.class).setup().get();
        // Cancel on a fresh gate turns mobile data off and finishes it.
        activity.findViewById(R.id.bt_input_pwd_cancel).performClick();
        assertFalse(tm.isDataEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sosTextsFamilyAndCallsSosNumber() {
        settings.setFamilyNumbers("[\"111\",\"222\"]");
        SosActivity2 activity = Robolectric.buildActivity(SosActivity2.class).setup().get();
        // With no SOS number set, pressing SOS toasts a prompt but still texts the family numbers;
        // the last text goes to "222", the last in the list, and contains "SOS".
        activity.findViewById(R.id.bt_sos).performClick();
        assertEquals("请先在设置中设置紧急号码", toast());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("222", sms.getDestinationAddress());
        assertTrue(sms.getText().contains("SOS"));

        // Once an SOS number is stored, the button places a direct ACTION_CALL to it.
        settings.setSos("12345");
        activity.findViewById(R.id.bt_sos).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }
}
