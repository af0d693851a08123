/*
 * Robolectric tests of the incoming-call path: the home screen starts PhoneListenService, which
 * turns telephony states into the incoming-call activity and into callee broadcasts. The activity
 * puts a floating view into the window manager, and its answer and hang-up buttons start services
 * carrying auto_answer and hang_up keys. Tests find that view among the window manager's views by
 * its phonecoverName child and drive the call timer by idling the main looper.
 */
package com.bralara.anrystar.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.activity.PhoneComingViewActivity;
import com.bralara.anrystar.service.AutoAnswerIntentService;
import com.bralara.anrystar.service.PhoneListenService;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.ContactWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeStartsTheListener() throws InterruptedException {
        // Cleared before MainActivity is built, so the home screen takes the path that starts the
        // listener.
        AppSettings.getInstance(app).setHasRunUsage(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        String started = "";
        // the home screen starts it on a thread of its own
        for (int i = 0; i < 500 && !started.contains(PhoneListenService.class.getName()); i++) {
            Thread.sleep(10);
            // Drains every service started since the last round; the collected names become the
            // failure message if the listener never shows up.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
                started += s.getComponent().getClassName() + " ";
            }
        }
        assertTrue(started, started.contains(PhoneListenService.class.getName()));
    }

    @Test
    public void phoneStatesOpenTheScreenAndAreBroadcast() {
        Robolectric.buildService(PhoneListenService.class).create();
        ShadowApplication host = shadowOf(app);
        // Drops broadcasts sent while the service was created, so only the state changes below are
        // counted.
        host.clearBroadcastIntents();

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        Intent screen = host.getNextStartedActivity();
        assertEquals(PhoneComingViewActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("10086", screen.getStringExtra("phone"));
        // An unknown number carries neither a name nor a from extra.
        assertFalse(screen.hasExtra("name"));
        assertFalse(screen.hasExtra("from"));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        String sent = "";
        // a home screen's clock thread may broadcast at any time: only the call states count
        for (Intent i : new ArrayList<Intent>(host.getBroadcastIntents())) {
            sent += i.getAction().startsWith("com.bralara.anrystar.ACTION_CALLEE") ? i.getAction() + " " : "";
        }
        // OFFHOOK produces ACTION_CALLEE_IS_ON_LINE and IDLE produces ACTION_CALLEE_HANG_UP, in
        // that order.
        assertEquals("com.bralara.anrystar.ACTION_CALLEE_IS_ON_LINE com.bralara.anrystar.ACTION_CALLEE_HANG_UP ", sent);

        // A saved contact with this number makes the next ringing intent carry its name.
        long contact = ContactWriter.insertRawContact(app);
        ContactWriter.insertName(app, contact, "张三");
        ContactWriter.insertPhone(app, contact, 2, "13800000000");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
        assertEquals("张三", host.getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void answerStartsTheTimerAndHangUpClosesTheWindow() {
        Intent ringing = new Intent(app, PhoneComingViewActivity.class).putExtra("phone", "10086");
        PhoneComingViewActivity activity = Robolectric.buildActivity(PhoneComingViewActivity.class, ringing).setup().get();
        View window = floatingView();
        assertEquals("未知联系人", text(window, R.id.phonecoverName));
        assertEquals("10086", text(window, R.id.phonecoverNumber));
        // An unknown caller shows 未知联系人 and the unknown-region string in the status line.
        assertEquals(app.getString(R.string.region_unknow), text(window, R.id.status));

        window.findViewById(R.id.phonecoverAnswerBtn).performClick();
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals("auto_answer", answer.getStringExtra("key"));
        // The test runs the intent service by hand on the intent the answer button started; the
        // idle that follows lets the timer post 00:00.
        Robolectric.buildIntentService(AutoAnswerIntentService.class, answer).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\n00:00", text(window, R.id.phonecoverTime));
        // 75 one-second idles advance the timer to 75 s, that is 1 minute 15 seconds, shown as
        // 01:15.
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("\n01:15", text(window, R.id.phonecoverTime));

        window.findViewById(R.id.phonecoverHangupBtn).performClick();
        assertEquals("hang_up", shadowOf(app).getNextStartedService().getStringExtra("key"));
        // The idle lets the hang-up reach the activity, which then finishes and removes the
        // floating view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(windowViews().contains(window));
    }

    @Test
    public void callerHangingUpClosesTheScreen() {
        // The listener service is created so the IDLE state below reaches the open screen.
        Robolectric.buildService(PhoneListenService.class).create();
        Intent ringing = new Intent(app, PhoneComingViewActivity.class).putExtra("name", "张三").putExtra("phone", "10086");
        ActivityController<PhoneComingViewActivity> screen = Robolectric.buildActivity(PhoneComingViewActivity.class, ringing).setup();
        PhoneComingViewActivity activity = screen.get();
        View window = floatingView();
        assertEquals("张三", text(window, R.id.phonecoverName));
        // A caller given by name leaves the status line empty.
        assertEquals("", text(window, R.id.status));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(windowViews().contains(window));
        // After destroy the audio mode is back at MODE_NORMAL.
        screen.destroy();
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private List<View> windowViews() {
        // The cast gives access to the list of views added to the window manager.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Returns the first window view holding phonecoverName and fails the test if none was added.
     */
    private View floatingView() {
        for (View view : windowViews()) {
            if (view.findViewById(R.id.phonecoverName) != null) {
                return view;
            }
        }
        throw new AssertionError("no incoming-call window");
    }
}
