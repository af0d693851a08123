package com.bralara.anrystar.settings;

import static com.bralara.anrystar.settings.AppsTest.confirm;
import static com.bralara.anrystar.settings.AppsTest.tap;
import static com.bralara.anrystar.settings.AppsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Checkable;
import android.widget.EditText;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.InputChildrenPwdActivity;
import com.bralara.anrystar.activity.NetaccessActivity;
import com.bralara.anrystar.activity.SosActivity2;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The settings list, the children's password, net access, family numbers and SOS. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean allowed(NetaccessActivity activity) {
        return ((Checkable) view(activity, R.id.netapplist, 0).findViewById(R.id.checkapp)).isChecked();
    }

    @Test
    public void netAccessAllowsCheckedAppsAfterPassword() {
        settings.setSadPassword("");
        ActivityController<NetaccessActivity> controller = Robolectric.buildActivity(NetaccessActivity.class).setup();
        NetaccessActivity activity = controller.get();
        String[][] tries = { { "11", "22" }, { "11", "11" }, { "000" }, { "11" } };
        int[] toasts = { R.string.not_match, R.string.set_psw_success, R.string.no_correct, R.string.no_correct };
        for (int i = 0; i < tries.length; i++) {
            tap(activity, R.id.netapplist, 0);
            confirm(i < 2 ? PASSWORDS : null, tries[i]);
            assertEquals(app.getString(toasts[i]), toast());
            assertEquals(i == 3, allowed(activity));
        }
        assertEquals("11", settings.getSadPassword());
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
        assertTrue(tm.isDataEnabled());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        String[] typed = { "", "000", "123456" };
        String[] toasts = { "密码不能为空！", "密码不正确！", "密码不正确！" };
        for (int i = 0; i < typed.length; i++) {
            ((EditText) activity.findViewById(R.id.et_input_pwd_text)).setText(typed[i]);
            activity.findViewById(R.id.bt_input_pwd_confirm).performClick();
            assertEquals(toasts[i], toast());
            assertEquals(i == 2, settings.isEnterPassword() && activity.isFinishing());
        }
        activity = Robolectric.buildActivity(InputChildrenPwdActivity.class).setup().get();
        activity.findViewById(R.id.bt_input_pwd_cancel).performClick();
        assertFalse(tm.isDataEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sosTextsFamilyAndCallsSosNumber() {
        settings.setFamilyNumbers("[\"111\",\"222\"]");
        SosActivity2 activity = Robolectric.buildActivity(SosActivity2.class).setup().get();
        activity.findViewById(R.id.bt_sos).performClick();
        assertEquals("请先在设置中设置紧急号码", toast());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("222", sms.getDestinationAddress());
        assertTrue(sms.getText().contains("SOS"));

        settings.setSos("12345");
        activity.findViewById(R.id.bt_sos).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }
}
