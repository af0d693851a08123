/*
 * Works on the system SMS provider through content URIs. It counts and lists unread inbox
 * messages, groups them by conversation, marks a message read and deletes messages from a
 * conversation. Counting and listing share unreadWhere, so hasUnreadSms is true exactly when
 * getUnreadSms would return rows. getUnreadSmsByThread is built on getUnreadSms, so it keeps the
 * newest-first order.
 */
package com.bralara.anrystar.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.bralara.anrystar.domain.MessageBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 短信的查询、标记已读与删除。未读指收件箱(type 1)中 read 为 0 的短信，
 * 因为本应用自己写入的已发短信也是 read 0。
 */
public class SmsUtil {

	public static final Uri smsUri = Uri.parse("content://sms");

	public static final Uri conversationsUri = Uri.parse("content://sms/conversations");

	private static final String unreadWhere = "type = 1 and read = 0";

	/** 不是默认短信应用时，请求成为默认短信应用。 */
	public static void requestDefaultSmsApp(Context context, String packageName) {
		// getDefaultSmsPackage can return null when no default is set; equals then gives false and
		// the request is made. packageName itself must not be null.
		if (!packageName.equals(Telephony.Sms.getDefaultSmsPackage(context))) {
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
			// The system shows the change prompt; the result is not awaited, so the app is the
			// default only once the user accepts.
			context.startActivity(intent);
		}
	}

	public static boolean hasUnreadSms(Context context) {
		return countSms(context, unreadWhere, null) > 0;
	}

	public static boolean hasUnreadInThread(Context context, long threadId) {
		// The thread id is bound as an argument: threadId 7 gives "type = 1 and read = 0 and
		// thread_id = ?" with ["7"].
		return countSms(context, unreadWhere + " and thread_id = ?",
				new String[] { String.valueOf(threadId) }) > 0;
	}

	private static int countSms(Context context, String where, String[] args) {
		// Only _id is projected because only the row count is used. A null cursor counts as zero,
		// so an unavailable provider reads as "no unread".
		Cursor cursor = context.getContentResolver().query(smsUri, new String[] { "_id" }, where, args, null);
		if (cursor == null)
			return 0;
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** 未读短信，新的在前。 */
	public static List<MessageBean> getUnreadSms(Context context) {
		List<MessageBean> messages = new ArrayList<MessageBean>();
		Cursor cursor = context.getContentResolver().query(smsUri,
				new String[] { "_id", "thread_id", "address", "body", "date" }, unreadWhere, null, "date desc");
		if (cursor == null)
			return messages;
		while (cursor.moveToNext()) {
			MessageBean bean = new MessageBean();
			bean.setId(cursor.getString(0));
			bean.setThreadId(cursor.getString(1));
			bean.setAddress(cursor.getString(2));
			bean.setBody(cursor.getString(3));
			// The provider's date is a millisecond timestamp; it is stored on the bean as text
			// formatted by DateUtils2.
			bean.setDate(DateUtils2.formatTimestamp(cursor.getLong(4)));
			// The filter admits only inbox rows, so every bean is a received message.
			bean.setType(MessageBean.MessageType.RECEIVE);
			messages.add(bean);
		}
		cursor.close();
		return messages;
	}

	/** 未读短信按会话分组：键为会话 id，会话按最新短信排在前，每组新的在前。 */
	public static LinkedHashMap<String, List<MessageBean>> getUnreadSmsByThread(Context context) {
		// Insertion order puts the thread whose newest unread message is latest first. For t5 at
		// 10:02, t3 at 10:01 and t5 at 9:00, the result is {5: [10:02, 9:00], 3: [10:01]}.
		LinkedHashMap<String, List<MessageBean>> threads = new LinkedHashMap<String, List<MessageBean>>();
		for (MessageBean bean : getUnreadSms(context)) {
			List<MessageBean> list = threads.get(bean.getThreadId());
			if (list == null) {
				list = new ArrayList<MessageBean>();
				threads.put(bean.getThreadId(), list);
			}
			list.add(bean);
		}
		return threads;
	}

	/** id 为空时不做任何事。 */
	public static void markSmsRead(Context context, String id) {
		if (id == null)
			return;
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// The update matches on _id alone, so it sets read on that row whatever its type or
		// current state.
		context.getContentResolver().update(smsUri, values, "_id = ?", new String[] { id });
	}

	/** 删除一个会话中符合 where 的短信，where 为空时删除整个会话。 */
	public static int deleteSms(Context context, String where, long threadId) {
		// where is passed with no arguments, so any values must be written into its text. The
		// result is the number of rows the provider deleted.
		return context.getContentResolver().delete(
				Uri.withAppendedPath(conversationsUri, String.valueOf(threadId)), where, null);
	}
}
