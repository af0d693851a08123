/*
 * Checks FeedbackActivity as a chat-style list. It starts with one left-aligned greeting, adds
 * each non-empty sent text as a right-aligned row and clears the box. The sent text is still there
 * when a new activity opens, and the refresh spinner is off once a pull-to-refresh has run. Rows
 * are built straight from the list adapter, and their side is read from the row layout's gravity.
 */
package com.bralara.anrystar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    private static LinearLayout row(FeedbackActivity activity, int position) {
        ListView list = activity.findViewById(R.id.fb_reply_list);
        // Builds a new row view on every call instead of reading a laid-out child.
        return (LinearLayout) list.getAdapter().getView(position, null, list);
    }

    private static String text(LinearLayout row) {
        return ((TextView) row.findViewById(R.id.fb_reply_item)).getText().toString();
    }

    @Test
    public void tipThenSentTextOnTheRightKeptWhenReopened() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.fb_reply_list)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("您好，有什么意见或建议请告诉我们。", text(row(activity, 0)));
        // The mask keeps only the horizontal bits, so any vertical gravity on the row does not
        // affect the comparison.
        assertEquals(Gravity.LEFT, row(activity, 0).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        EditText input = activity.findViewById(R.id.fb_send_content);
        activity.findViewById(R.id.fb_send_btn).performClick();
        // Sending with an empty box adds no row.
        assertEquals(1, adapter.getCount());
        input.setText("字再大一点");
        activity.findViewById(R.id.fb_send_btn).performClick();
        // Idling runs posted work, so the sent row and the cleared box can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        assertEquals("字再大一点", text(row(activity, 1)));
        assertEquals(Gravity.RIGHT, row(activity, 1).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // A second activity shows the same conversation, so sent texts outlive the activity that
        // sent them.
        FeedbackActivity reopened = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(2, ((ListView) reopened.findViewById(R.id.fb_reply_list)).getAdapter().getCount());
        assertEquals("字再大一点", text(row(reopened, 1)));
    }

    @Test
    public void pullToRefreshSyncsAndStopsTheSpinner() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.fb_reply_refresh);
        refresh.setRefreshing(true);
        // setRefreshing does not call the listener. The listener is therefore read from
        // SwipeRefreshLayout's private mListener field and called as a user's pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // No looper is idled here, so the spinner must already be off when onRefresh returns.
        assertFalse(refresh.isRefreshing());
    }
}
