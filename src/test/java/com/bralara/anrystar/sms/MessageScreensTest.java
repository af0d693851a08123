/*
 * Drives the newer SMS screens (the conversation list, one thread, one message and compose)
 * through Robolectric against an SMS provider seeded in setUp. Each test builds an activity, acts
 * through its views and the SmsHost helpers, then checks what the screen shows, which Intents it
 * starts and what the provider holds afterwards. Started Intents queue up and are read one at a
 * time through next, so an earlier one must be taken before a later one can be checked. The three
 * seeded rows make two threads: the first address seeded becomes thread 1 and the second becomes
 * thread 2.
 */
package com.bralara.anrystar.sms;

import static com.bralara.anrystar.sms.SmsHost.click;
import static com.bralara.anrystar.sms.SmsHost.column;
import static com.bralara.anrystar.sms.SmsHost.icon;
import static com.bralara.anrystar.sms.SmsHost.next;
import static com.bralara.anrystar.sms.SmsHost.row;
import static com.bralara.anrystar.sms.SmsHost.seed;
import static com.bralara.anrystar.sms.SmsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.MessageActivity2;
import com.bralara.anrystar.activity.MessageContentActivity;
import com.bralara.anrystar.activity.MessageDialogActivity2;
import com.bralara.anrystar.activity.NewMessageActivity;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    /**
     * Seeded dates are offsets from this instant, and the expected 'today' strings below are
     * formatted from it.
     */
    private final long now = System.currentTimeMillis();
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(now);
        // Read inbox message (type 1, read 1) in thread 1. GregorianCalendar months count from
        // zero, so month 2 shows as 03 on the thread screen.
        seed("10086", "话费余额", new GregorianCalendar(2020, 2, 5, 8, 30).getTimeInMillis(), 1, 1);
        // Newest message overall and still unread, in the same thread, so thread 1 leads the list
        // and counts as unread.
        seed("10086", "流量提醒", now - 1000, 1, 0);
        // the app's own sent copy is written with read 0
        seed("13800001111", "晚上回家吃饭", now - 30000, 2, 0);
    }

    /**
     * Each call builds a new MessageActivity2 through create, start and resume, so it queries the
     * provider again.
     */
    private MessageActivity2 conversations() {
        return Robolectric.buildActivity(MessageActivity2.class).setup().get();
    }

    @Test
    public void conversationsNewestFirstWithUnreadMark() {
        // Set before the screen opens so the check below can show that opening the list resets it
        // to 0.
        AppSettings.getInstance(app).setEnterMessageCount(3);
        MessageActivity2 a = conversations();
        ListView list = a.findViewById(R.id.lv_messages);
        // Three messages but two rows, because the list shows one row per thread with that
        // thread's newest body.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10086", text(row(list, 0), R.id.tv_message_name));
        assertEquals("流量提醒", text(row(list, 0), R.id.tv_message_text));
        assertEquals(R.drawable.contact_message_light, icon(row(list, 0), R.id.iv_message_icon));
        // Thread 2 holds only its sent copy. Although that copy has read 0, the row gets the dark
        // icon, so sent messages do not count as unread.
        assertEquals(R.drawable.contact_message_dark, icon(row(list, 1), R.id.iv_message_icon));
        assertEquals(0, AppSettings.getInstance(app).getEnterMessageCount());
        // The list's first started Intent asks to become the default SMS app and must be taken
        // before the row click's Intent can be read.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, next(a).getAction());

        click(list, 1);
        Intent open = next(a);
        assertEquals(MessageDialogActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("13800001111", open.getStringExtra("address"));
        // The thread id goes out as a long extra under message_address, next to the address.
        assertEquals(2L, open.getLongExtra("message_address", -1));

        ContentValues read = new ContentValues();
        read.put("read", 1);
        // An update with no where clause marks every row read. The next seed adds a newer sent
        // message from a third address.
        app.getContentResolver().update(SmsHost.SMS, read, null, null);
        seed("10010", "到家了", now, 2, 1);
        shadowOf(Looper.getMainLooper()).idle(); // back on the list: a thread read, one sent
        // The new thread is newest and takes row 0. The former first thread moves to row 1 and
        // turns dark because nothing in it is unread now.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(R.drawable.contact_message_dark, icon(row(list, 1), R.id.iv_message_icon));
    }

    @Test
    public void deleteSelectsThenConfirmsThenDeletesChosenThreads() throws Exception {
        MessageActivity2 a = conversations();
        ListView list = a.findViewById(R.id.lv_messages);
        View delete = a.findViewById(R.id.bt_message_delete);
        // The first tap only enters selection mode. The second tap finds nothing checked and stops
        // with a toast.
        delete.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_message_select_all).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cb_is_delete).getVisibility());
        assertFalse(row(list, 0).findViewById(R.id.cb_is_delete).isClickable()); // a tap on it is the row's
        delete.performClick();
        assertEquals(app.getString(R.string.no_news), ShadowToast.getTextOfLatestToast());

        CheckBox all = a.findViewById(R.id.cb_is_select_all);
        all.performClick();
        // row builds a new view each time, so the checked state shown here must come from the
        // adapter's data, not from an earlier view.
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_is_delete)).isChecked());
        click(list, 0);
        // Tapping a row toggles its check. Unchecking thread 1 also clears select all, which
        // leaves only thread 2 chosen.
        assertFalse(all.isChecked());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts the deletion behind a progress dialog. Idling posts its start and
        // awaitDismiss waits until the dialog closes.
        SmsHost.awaitDismiss(ShadowAlertDialog.getLatestAlertDialog());
        // Only thread 2's sent message is gone. Both thread 1 bodies remain, newest first.
        assertEquals("流量提醒,话费余额", column("body", null));
        assertEquals(1, list.getAdapter().getCount());

        // While selecting, back leaves selection mode instead of closing the screen.
        a.findViewById(R.id.bt_message_back).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_message_select_all).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void searchNeedsTextThenOpensMessageAndBackUnwinds() {
        MessageActivity2 a = conversations();
        // Discards the default-SMS request, so the search result's Intent is the next one read.
        next(a);
        ListView list = a.findViewById(R.id.lv_messages);
        EditText box = a.findViewById(R.id.et_message_search);
        // The first tap only reveals the box. The second, with the box empty, toasts instead of
        // searching.
        a.findViewById(R.id.bt_message_search).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        a.findViewById(R.id.bt_message_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("回家");
        // The IME search action also runs the search. Only the sent message's body contains the
        // key, so one row remains.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        Intent open = next(a);
        // A search hit skips the thread screen and opens the message screen with a MessageBean
        // instead of a thread id.
        assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("晚上回家吃饭", ((MessageBean) open.getSerializableExtra("message")).getBody());

        // Back unwinds one level per press: it first hides the box and restores the two-thread
        // list, then it closes the activity.
        a.findViewById(R.id.bt_message_back).performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.bt_message_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void threadShowsDaysSidesAndUnreadThenOpensAndReplies() {
        Intent in = new Intent(app, MessageDialogActivity2.class).putExtra("address", "10086")
                .putExtra("message_address", 1L);
        MessageDialogActivity2 a = Robolectric.buildActivity(MessageDialogActivity2.class, in).setup().get();
        ListView list = a.findViewById(R.id.lv_messages_dialog);
        // The newest message is from today, so its date is the word for today plus HH:mm rather
        // than a month and day.
        String today = "今天 " + new SimpleDateFormat("HH:mm").format(new Date(now - 1000));
        assertEquals(today, text(row(list, 0), R.id.tv_message_dialog_date));
        // The unread inbox message gets the unread icon, and the read one below gets the plain
        // received icon.
        assertEquals(R.drawable.ico_message_unread, icon(row(list, 0), R.id.iv_message_type));
        assertEquals("03月05日", text(row(list, 1), R.id.tv_message_dialog_date));
        assertEquals(R.drawable.message_received_light, icon(row(list, 1), R.id.iv_message_type));

        click(list, 0);
        Intent open = next(a);
        MessageBean bean = (MessageBean) open.getSerializableExtra("message");
        assertEquals("流量提醒", bean.getBody());
        // The bean carries the display string, not the raw time. is_new_message is set because the
        // message is still unread.
        assertEquals(today, bean.getDate());
        assertTrue(open.getBooleanExtra("is_new_message", false));
        a.findViewById(R.id.bt_message_dialog_reply).performClick();
        assertEquals("10086", next(a).getStringExtra("send_to_address"));
        // Reply starts compose with the thread's address and closes the thread screen.
        assertTrue(a.isFinishing());

        // The same Intent is reused with its extras replaced, so this opens thread 2, whose only
        // message is a sent one.
        in.putExtra("address", "13800001111").putExtra("message_address", 2L);
        a = Robolectric.buildActivity(MessageDialogActivity2.class, in).setup().get();
        View sent = row((ListView) a.findViewById(R.id.lv_messages_dialog), 0);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.iv_message_type_send).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.iv_message_type).getVisibility());
    }

    @Test
    public void messageMarkedReadOnShowThenForwardsAndReplies() {
        // The only unread inbox row is the newest thread 1 message. Its _id ties the bean to that
        // provider row.
        String id = column("_id", "read = 0 and type = 1");
        MessageBean bean = new MessageBean();
        bean.setId(id);
        bean.setAddress("10086");
        bean.setBody("流量提醒");
        bean.setDate("今天 08:00");
        Intent in = new Intent(app, MessageContentActivity.class).putExtra("message", bean);
        MessageContentActivity a = Robolectric.buildActivity(MessageContentActivity.class, in).setup().get();
        assertEquals("10086", text(a.getWindow().getDecorView(), R.id.tv_message_title));
        assertEquals("今天 08:00", text(a.getWindow().getDecorView(), R.id.tv_message_date_time));
        // Showing a bean that has an id marks that provider row read. column returns the value as
        // text.
        assertEquals("1", column("read", "_id = " + id));
        a.findViewById(R.id.bt_message_transmit).performClick();
        assertEquals("流量提醒", next(a).getStringExtra("sms_body"));
        a.findViewById(R.id.bt_message_reply).performClick();
        assertEquals("10086", next(a).getStringExtra("send_to_address"));
    }

    @Test
    public void sendChecksNumberAndTextThenSendsPartsAndKeepsSentCopy() {
        Intent in = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13800001111"));
        NewMessageActivity a = Robolectric.buildActivity(NewMessageActivity.class, in).setup().get();
        // The smsto: URI supplies the recipient, so the number field starts hidden.
        assertEquals(View.GONE, a.findViewById(R.id.et_phone_num).getVisibility());
        View send = a.findViewById(R.id.bt_send);
        send.performClick();
        // The body is still empty, so sending stops at the missing-content check.
        assertEquals(app.getString(R.string.phone_num_message_isnull), ShadowToast.getTextOfLatestToast());
        EditText number = a.findViewById(R.id.et_phone_num);
        EditText body = a.findViewById(R.id.et_message_text);
        body.setText("明天见");
        // Clearing the number field now fails the number check, so the field's text is what gets
        // validated.
        number.setText("");
        send.performClick();
        assertEquals(app.getString(R.string.phone_num_error), ShadowToast.getTextOfLatestToast());
        number.setText("138-0000");
        send.performClick();
        assertEquals(app.getString(R.string.phone_num_error), ShadowToast.getTextOfLatestToast());
        // After each refusal the compose screen stays open.
        assertFalse(a.isFinishing());

        a.findViewById(R.id.bt_choose_contacts).performClick();
        Intent pick = next(a);
        assertTrue(pick.getBooleanExtra("isSelect", false));
        Serializable picked = new ContactItem("张三", "+86 (138) 0000-1111");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contact_item", picked));
        // The picked contact's number is reduced to its national digits: the country code, spaces,
        // brackets and dashes are dropped.
        assertEquals("13800001111", number.getText().toString());
        // 75 copies of one non-ASCII character. ShadowDivideSmsManager splits these into 70 plus
        // 5, so part 1 holds five characters.
        String text = new String(new char[75]).replace('\0', '好');
        body.setText(text);
        send.performClick();
        ShadowSmsManager.TextMultipartParams last = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13800001111", last.getDestinationAddress());
        assertEquals("好好好好好", last.getParts().get(1));
        assertEquals(2, last.getSentIntents().size()); // success when sent, not on a delivery report
        assertNull(last.getDeliveryIntents());
        // A send that was handed to SmsManager closes the compose screen.
        assertTrue(a.isFinishing());
        // The sent copy is stored under the same thread id as the seeded message to that address.
        assertEquals("2,2", column("thread_id", "address = '13800001111'"));
        // The stored body is the whole text, not a part, and is dated within the last second.
        assertEquals(text, column("body", "type = 2 and thread_id = 2 and date > " + (now - 1000)));
    }
}
