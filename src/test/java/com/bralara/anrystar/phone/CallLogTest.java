/*
 * Robolectric tests of the call log and dialer screen: calls seeded through the ContentResolver
 * show newest first with type, day label and a red missed row, a row tap dials and a detail tap
 * opens the log detail. The keypad types at most twelve characters with DTMF tones, the number
 * field deletes, and a touch on the list hides the pad. Setup loads the list and the SoundPool
 * after the activity is built, so every test opens the screen through open, which waits for both.
 */
package com.bralara.anrystar.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.CallLogsActivity1;
import com.bralara.anrystar.activity.LogsmessageAcitvity;
import com.bralara.anrystar.util.CallLogHelper;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Milliseconds in one day, used to place seeded calls on today, yesterday and three days back.
     */
    static final long DAY = 24 * 3600 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
    }

    /** Seeds one call through the ContentResolver, as the phone app would. */
    static void seed(String number, long date, int type, long duration) {
        ContentValues call = new ContentValues();
        call.put(Calls.NUMBER, number);
        call.put(Calls.DATE, date);
        call.put(Calls.TYPE, type);
        call.put(Calls.NEW, 1);
        call.put(Calls.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, call);
    }

    private static CallLogsActivity1 open(int rows) throws InterruptedException {
        CallLogsActivity1 activity = Robolectric.buildActivity(CallLogsActivity1.class).setup().get();
        // Polls for at most 500 rounds of 10 ms, idling the main looper each time, until the
        // adapter has the expected row count and the SoundPlayer pool exists. If either never
        // arrives it returns after about five seconds and the caller's asserts fail.
        for (int i = 0; i < 500 && (activity.getListView().getAdapter().getCount() != rows || SoundPlayer.soundPool == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void logShowsNewestFirstWithLabelsAndOpensCallOrDetail() throws Exception {
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the framework's clock, as the JDK's
        // Seeded out of order, to show the list sorts them: 10086 now, 10010 a day back,
        // 13800000000 three days back.
        seed("13800000000", now - 3 * DAY, Calls.OUTGOING_TYPE, 30);
        seed("10086", now, Calls.MISSED_TYPE, 0);
        seed("10010", now - DAY, Calls.INCOMING_TYPE, 75);
        CallLogsActivity1 activity = open(3);
        ListAdapter rows = activity.getListView().getAdapter();

        View missed = rows.getView(0, null, activity.getListView());
        assertEquals("10086", text(missed, R.id.Text1));
        assertEquals("未接来电", text(missed, R.id.Text5));
        // Today's row is labelled 今天 plus the time, yesterday's 昨天 plus the time; the older row
        // falls back to month, day and time.
        assertEquals("今天 " + DateUtils2.formatTime(now), text(missed, R.id.Text3));
        for (int id : new int[] {R.id.LinearLayout02, R.id.RelativeLayout01}) { // the row and the view filling it
            assertEquals(app.getResources().getColor(R.color.red), ((ColorDrawable) missed.findViewById(id).getBackground()).getColor());
        }
        View yesterday = rows.getView(1, null, activity.getListView());
        assertEquals("已接来电", text(yesterday, R.id.Text5));
        assertEquals("昨天 " + DateUtils2.formatTime(now - DAY), text(yesterday, R.id.Text3));
        View older = rows.getView(2, null, activity.getListView());
        assertEquals("已拨电话", text(older, R.id.Text5));
        assertEquals(DateUtils2.formatMonthDayTime(now - 3 * DAY), text(older, R.id.Text3));
        // The missed call was seeded as new, yet the count is 0, so opening the log marks missed
        // calls as seen.
        assertEquals(0, CallLogHelper.countNewMissedCalls(app));

        missed.findViewById(R.id.LinearLayout02).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Slashes are stripped so the number compares the same whether the tel URI was written
        // with or without them.
        assertEquals("10086", call.getData().getSchemeSpecificPart().replace("/", ""));
        older.findViewById(R.id.Text4).performClick();
        // The detail screen is started for a result, so it is read from the activity's shadow
        // rather than the application's.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LogsmessageAcitvity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800000000", detail.getStringExtra("num"));
    }

    @Test
    public void emptyLogShowsTheHint() throws Exception {
        CallLogsActivity1 activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hasnologlist).getVisibility());
    }

    @Test
    public void keysTypeUpToTwelveDigitsWithTonesAndTheNumberDeletes() throws Exception {
        CallLogsActivity1 activity = open(0);
        // Pins the generated ids so the loop below can click nine consecutive ids starting at
        // dialx; if the resource ids shift, these asserts fail first.
        assertEquals(0x7f0700ff, R.id.dialx);
        assertEquals(0x7f07010a, R.id.dialj);
        TextView number = (TextView) activity.findViewById(R.id.phone);
        int[] keys = {R.id.dialNum1, R.id.dialNum5, R.id.dialx, R.id.dialj};
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        assertEquals("15*#", number.getText().toString());
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.dtmf5));
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.dtmf_star));
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.dtmf_pound));

        // After four typed keys, nine more clicks make thirteen attempts: the field stops at
        // twelve and the latest toast reports the limit.
        for (int i = 0; i < 9; i++) {
            activity.findViewById(0x7f0700ff + i).performClick();
        }
        assertEquals(12, number.length());
        assertEquals("您输入的号码超过12位", ShadowToast.getTextOfLatestToast());
        // A tap removes one character (12 to 11); a long press clears the field and hides
        // layou_input.
        number.performClick();
        assertEquals(11, number.length());
        number.performLongClick();
        assertEquals("", number.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layou_input).getVisibility());
    }

    @Test
    public void callButtonDialsAndThePadSlidesAway() throws Exception {
        CallLogsActivity1 activity = open(0);
        activity.findViewById(R.id.dialNum1).performClick();
        activity.findViewById(R.id.dialNum0).performClick();
        activity.findViewById(R.id.callp).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10", call.getDataString());
        // The hash key is kept in the dialled number, so the next call goes to 10#.
        activity.findViewById(R.id.dialj).performClick(); // a service code's hash key
        activity.findViewById(R.id.callp).performClick();
        assertEquals("10#", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());

        View list = activity.getListView();
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A touch down on the list plus one second of looper time lets the pad hide; menubs then
        // shows, and tapping it brings the pad back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.dialpad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menubs).getVisibility());
        activity.findViewById(R.id.menubs).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialpad_container).getVisibility());
    }
}
