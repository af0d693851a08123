/*
 * Exercises the older unread-message screens. MessageActivity lists only unread inbox messages
 * grouped by thread, MessageDialogActivity shows one thread, and MessageSearchableActivity lists
 * search hits. setUp seeds five messages over three addresses before opening the list, so every
 * test starts from the same screen and fields. Thread ids follow the order in which addresses
 * first appear, and on these screens they travel as strings.
 */
package com.bralara.anrystar.sms;

import static com.bralara.anrystar.sms.SmsHost.click;
import static com.bralara.anrystar.sms.SmsHost.column;
import static com.bralara.anrystar.sms.SmsHost.next;
import static com.bralara.anrystar.sms.SmsHost.row;
import static com.bralara.anrystar.sms.SmsHost.seed;
import static com.bralara.anrystar.sms.SmsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.MessageActivity;
import com.bralara.anrystar.activity.MessageContentActivity;
import com.bralara.anrystar.activity.MessageDialogActivity;
import com.bralara.anrystar.activity.MessageSearchableActivity;
import com.bralara.anrystar.domain.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UnreadMessagesTest {
    private final long now = System.currentTimeMillis();
    private MessageActivity a;
    private ListView list;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        // Thread 1's only message: unread inbox, dated in an earlier year.
        seed("95588", "工资到账", new GregorianCalendar(2020, 2, 5, 8, 30).getTimeInMillis(), 1, 0);
        seed("10086", "话费余额", now - 60000, 1, 0);
        // This read inbox message and the sent one below it are both left out of the unread list.
        seed("10086", "已读的", now - 50000, 1, 1);
        seed("13800001111", "自己发的", now - 40000, 2, 0);
        seed("10086", "流量提醒", now - 1000, 1, 0);
        // The list reads the provider when it is built, so all seeding has to come before this
        // line.
        a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        list = a.findViewById(R.id.lv_messages);
    }

    @Test
    public void unreadInboxGroupedByThreadNewestFirst() {
        // threadMessages is static and keyed by thread id as text. Thread 2 comes first because
        // its newest unread message is newer than thread 1's.
        assertEquals("[2, 1]", MessageActivity.threadMessages.keySet().toString());
        // Thread 2 keeps two unread inbox messages, newest first. The read message dated between
        // them is excluded.
        assertEquals(2, MessageActivity.threadMessages.get("2").size());
        assertEquals("流量提醒", MessageActivity.threadMessages.get("2").get(0).getBody());
        assertEquals(2, list.getAdapter().getCount());
        // The row name appends the thread's unread count in brackets.
        assertEquals("10086 (2)", text(row(list, 0), R.id.tv_message_name));
        assertEquals("流量提醒", text(row(list, 0), R.id.tv_message_text));
    }

    @Test
    public void threadOpensWithTodayAsTimeAndOlderAsDay() {
        click(list, 0);
        Intent open = next(a);
        // This screen passes the thread id as a string extra, not as a long.
        assertEquals("2", open.getStringExtra("message_address"));
        MessageDialogActivity d = Robolectric.buildActivity(MessageDialogActivity.class, open).setup().get();
        ListView thread = d.findViewById(R.id.lv_messages_dialog);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now - 1000)),
                text(row(thread, 0), R.id.tv_message_dialog_date));

        // Thread 1's only message is older than today, so it shows year, month and day instead of
        // the time.
        open.putExtra("message_address", "1");
        d = Robolectric.buildActivity(MessageDialogActivity.class, open).setup().get();
        thread = d.findViewById(R.id.lv_messages_dialog);
        assertEquals("2020-03-05", text(row(thread, 0), R.id.tv_message_dialog_date));
    }

    @Test
    public void deleteModeNeedsCheckedRowThenDeletesThatThread() throws Exception {
        View delete = a.findViewById(R.id.bt_message_delete);
        delete.performClick();
        // Row 1 is thread 1. Checking the checkbox on this separately built view still reaches the
        // screen's delete selection.
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.cb_is_delete).getVisibility());
        // Nothing is checked yet, so delete stops with a toast.
        delete.performClick();
        assertEquals("没有需要删除的信息", ShadowToast.getTextOfLatestToast());

        second.findViewById(R.id.cb_is_delete).performClick();
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes behind a progress dialog, and awaitDismiss waits for that dialog to
        // close.
        SmsHost.awaitDismiss(ShadowAlertDialog.getLatestAlertDialog());
        // Every message of thread 1 is gone from the provider, and its row is gone from the list.
        assertEquals("", column("body", "address = '95588'"));
        assertEquals(1, list.getAdapter().getCount());

        // Re-entering selection and pressing back hides the checkboxes without closing. The second
        // back closes the screen.
        delete.performClick();
        a.findViewById(R.id.bt_message_back).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cb_is_delete).getVisibility());
        a.findViewById(R.id.bt_message_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchNeedsTextThenListsHitsThatOpenWithoutMarkingRead() {
        View search = a.findViewById(R.id.bt_message_search);
        search.performClick();
        // The first tap shows the box. The second, with the box empty, toasts instead of
        // searching.
        search.performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_message_search)).setText("话费");
        // With text in the box, the key is handed to MessageSearchableActivity and the list stays
        // open.
        search.performClick();
        Intent open = next(a);
        assertEquals("话费", open.getStringExtra("message_search_key"));
        assertFalse(a.isFinishing());

        MessageSearchableActivity s = Robolectric.buildActivity(MessageSearchableActivity.class, open).setup().get();
        ListView hits = s.findViewById(R.id.lv_message_search_result);
        // Only one body contains the key. The read message does not match.
        assertEquals(1, hits.getAdapter().getCount());
        // A received hit is labelled with a receive prefix and the address.
        assertEquals("接收：10086", text(row(hits, 0), R.id.tv_message_dialog_date));
        click(hits, 0);
        open = next(s);
        MessageBean bean = (MessageBean) open.getSerializableExtra("message");
        // Hits carry no id, so the message screen has no row to mark and the message stays unread.
        assertNull(bean.getId());
        Robolectric.buildActivity(MessageContentActivity.class, open).setup();
        assertEquals("0", column("read", "body = '话费余额'"));
    }
}
