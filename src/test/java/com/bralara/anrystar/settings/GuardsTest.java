package com.bralara.anrystar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Net access, the children's password gate and the SOS screen. */
@RunWith(RobolectricTestRunner.class)
public class GuardsTest {
    private Context app;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
        AppsTest.install(app, "com.ex.net", "网", true);
        AppsTest.install(app, "com.ex.off", "离", false);
    }

    private static void tapRow(NetaccessActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.netapplist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(NetaccessActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.netapplist);
        return ((CheckedTextView) list.getAdapter().getView(0, null, list).findViewById(R.id.checkapp)).isChecked();
    }

    private static void confirm(String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = { R.id.password1, R.id.password2 };
        for (int i = 0; i < texts.length; i++) {
            EditText field = texts.length == 1 ? (EditText) shadowOf(dialog).getView() : (EditText) dialog.findViewById(ids[i]);
            field.setText(texts[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netAccessAllowsCheckedAppsAfterPassword() {
        ActivityController<NetaccessActivity> controller = Robolectric.buildActivity(NetaccessActivity.class).setup();
        NetaccessActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.netapplist);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(activity);
        confirm("000");
        assertEquals(app.getString(R.string.no_correct), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(activity));
        tapRow(activity);
        confirm("123456");
        assertTrue(checked(activity));
        controller.pause();
        assertEquals("[\"com.ex.net\"]", settings.getAppNetAccess());
        tapRow(activity);
        assertFalse(checked(activity));
        controller.resume().pause();
        assertEquals("[]", settings.getAppNetAccess());
    }

    @Test
    public void netAccessWithoutPasswordSetsOneFirst() {
        settings.setSadPassword("");
        NetaccessActivity activity = Robolectric.buildActivity(NetaccessActivity.class).setup().get();
        tapRow(activity);
        confirm("11", "22");
        assertEquals(app.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
        tapRow(activity);
        confirm("11", "11");
        assertEquals(app.getString(R.string.set_psw_success), ShadowToast.getTextOfLatestToast());
        assertEquals("11", settings.getSadPassword());
        assertFalse(checked(activity));
    }

    @Test
    public void passwordGateOpensForSixtySecondsOnRightPassword() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        InputChildrenPwdActivity activity = Robolectric.buildActivity(InputChildrenPwdActivity.class).setup().get();
        assertTrue(tm.isDataEnabled());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        EditText input = (EditText) activity.findViewById(R.id.et_input_pwd_text);
        activity.findViewById(R.id.bt_input_pwd_confirm).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        input.setText("000");
        activity.findViewById(R.id.bt_input_pwd_confirm).performClick();
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isEnterPassword());
        input.setText("123456");
        activity.findViewById(R.id.bt_input_pwd_confirm).performClick();
        assertTrue(settings.isEnterPassword());
        assertTrue(activity.isFinishing());
        assertTrue(tm.isDataEnabled());

        activity = Robolectric.buildActivity(InputChildrenPwdActivity.class).setup().get();
        activity.findViewById(R.id.bt_input_pwd_cancel).performClick();
        assertFalse(tm.isDataEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sosCallsSosNumberAndTextsFamily() {
        // The device's SMS manager on a fixed SIM: Robolectric has no SMS service to pick one.
        ReflectionHelpers.setStaticField(SmsManager.class, "DEFAULT_INSTANCE", SmsManager.getSmsManagerForSubscriptionId(1));
        settings.setFamilyNumbers("[\"111\",\"222\"]");
        SosActivity2 activity = Robolectric.buildActivity(SosActivity2.class).setup().get();
        activity.findViewById(R.id.bt_sos).performClick();
        assertEquals("请先在设置中设置紧急号码", ShadowToast.getTextOfLatestToast());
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
