/*
 * Drives the call-log detail screen under Robolectric against seeded call-log rows. Each test
 * opens the screen for one number, then checks the header, the list of that number's calls, and
 * what the call, save, text and delete buttons start or change. setUp seeds four calls so that
 * matching by number can be checked: "10086" and "+8610086" are expected to count as one number,
 * while "10010" and "12510086", which shares the trailing digits, must stay separate. open passes
 * the number in the "num" extra and idles the main looper so the list is filled before any
 * assertion.
 */
package com.bralara.anrystar.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.EditedContactsActivity;
import com.bralara.anrystar.activity.LogsmessageAcitvity;
import com.bralara.anrystar.activity.NewMessageActivity;
import com.bralara.anrystar.util.ContactWriter;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.SystemDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogsMessageTest {

    /**
     * The application context, used both to start the screen and to read the call log back after a
     * delete.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
        // Arguments are number, date, call type and duration; the detail test reads the 75 below
        // as "01:15", so the duration is in seconds.
        CallLogTest.seed("10086", 1000L, Calls.MISSED_TYPE, 0);
        // Expected to match "10086": the detail list for "10086" holds this row and the missed
        // call above, and with time 3000 against 1000 this one is drawn first.
        CallLogTest.seed("+8610086", 3000L, Calls.INCOMING_TYPE, 75);
        CallLogTest.seed("10010", 2000L, Calls.OUTGOING_TYPE, 20);
        // Must not match "10086" despite the shared digits: the detail list stays at two rows and
        // deleting "10086" leaves this row in place.
        CallLogTest.seed("12510086", 4000L, Calls.OUTGOING_TYPE, 5); // another number ending so
    }

    private LogsmessageAcitvity open(String number) {
        Intent intent = new Intent(app, LogsmessageAcitvity.class).putExtra("num", number);
        LogsmessageAcitvity activity = Robolectric.buildActivity(LogsmessageAcitvity.class, intent).setup().get();
        // Idling lets any work posted during setup run, so the list adapter has its rows before
        // the test counts them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailListsTheNumbersCallsAndCallsTextsOrSaves() {
        LogsmessageAcitvity activity = open("10086");
        // With no contact for the number, the header shows the number itself and the save button
        // is visible.
        assertEquals("10086", text(activity.getWindow().getDecorView(), R.id.getname));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.savecontact).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.logsmesslist);
        // Two rows: the missed call at 1000 and the "+8610086" call at 3000; the outgoing calls to
        // "10010" and "12510086" are left out.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("已接来电", text(newest, R.id.logs_type));
        assertEquals(DateUtils2.formatTimestamp(3000L), text(newest, R.id.logs_time));
        // 75 seconds is drawn as minutes and seconds, 01:15.
        assertEquals("01:15", text(newest, R.id.logs_duration));
        assertEquals("未接来电", text(list.getAdapter().getView(1, null, list), R.id.logs_type));

        // Calling starts ACTION_CALL at once with a tel: URI built from the number.
        activity.findViewById(R.id.call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        activity.findViewById(R.id.savecontact).performClick();
        // Save is started for a result, so its intent is read from the activity's shadow, not from
        // the application's queue.
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditedContactsActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("10086", save.getStringExtra("contactmessnumb"));
        // Texting opens the new-message screen addressed to the number and finishes the detail
        // screen.
        activity.findViewById(R.id.logs_sms).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMessageActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("10086", sms.getStringExtra("send_to_address"));
        assertTrue(activity.isFinishing());
        // The decoded scheme-specific part must equal "*100#"; a '#' left unencoded in the URI
        // string would be parsed as the start of a fragment and cut off.
        open("*100#").findViewById(R.id.call).performClick(); // a service code keeps its hash key
        assertEquals("*100#", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void deleteRemovesTheNumbersCallsAfterConfirming() {
        LogsmessageAcitvity activity = open("10086");
        // Delete asks first; pressing the positive button of the latest dialog confirms it.
        activity.findViewById(R.id.deletes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast and the finish are checked after idling, which lets work posted by the confirm
        // run.
        ShadowLooper.idleMainLooper();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Both rows matched by "10086" are gone, while "10010" and "12510086" each keep their
        // single row.
        assertEquals(0, SystemDataUtil.getCallLogs(app, "10086").size());
        assertEquals(1, SystemDataUtil.getCallLogs(app, "10010").size());
        assertEquals(1, SystemDataUtil.getCallLogs(app, "12510086").size());
    }

    @Test
    public void aContactsNumberShowsTheNameAndNoSave() {
        // The contact is written before the screen opens, so the lookup for "10010" finds it and
        // its name replaces the number in the header.
        long contact = ContactWriter.insertRawContact(app);
        ContactWriter.insertName(app, contact, "中国联通");
        ContactWriter.insertPhone(app, contact, 2, "10010");
        LogsmessageAcitvity activity = open("10010");
        assertEquals("中国联通", text(activity.getWindow().getDecorView(), R.id.getname));
        // A number that already belongs to a contact hides the save button.
        assertEquals(View.GONE, activity.findViewById(R.id.savecontact).getVisibility());
    }

    @Test
    public void privateNumberShowsAndDeletesNoCalls() {
        // A call with an empty number is seeded; opening with "" shows the unknown-number label
        // and an empty list, so an empty number matches no row.
        CallLogTest.seed("", 4000L, Calls.INCOMING_TYPE, 10);
        LogsmessageAcitvity activity = open("");
        assertEquals("未知号码", text(activity.getWindow().getDecorView(), R.id.getname));
        assertEquals(0, ((ListView) activity.findViewById(R.id.logsmesslist)).getAdapter().getCount());
        // Confirming delete for the empty number removes nothing: both "10086" rows are still
        // found afterwards.
        activity.findViewById(R.id.deletes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, SystemDataUtil.getCallLogs(app, "10086").size());
    }
}
