/*
 * Reads and updates the system call log through the ContentResolver, looking only at rows whose
 * type is missed and whose NEW flag is 1. hasNewMissedCalls and countNewMissedCalls run the same
 * query and differ only in returning a flag or the row count. markCallsRead clears NEW on exactly
 * those rows, so afterwards both queries report nothing until new missed calls arrive.
 */
package com.bralara.anrystar.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

/**
 * 未接来电辅助工具
 */
public class CallLogHelper {
	private static final Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
	/**
	 * Columns returned by both queries; neither method reads any column, only the row count, so
	 * changing this list does not change their results.
	 */
	private static final String[] PROJECTION = { Calls.DATE, Calls.NUMBER,
			Calls.TYPE, Calls.CACHED_NAME, Calls._ID, CallLog.Calls.NEW };

	/**
	 * 判断是否有新的未接来电
	 */
	public static boolean hasNewMissedCalls(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(CALL_LOG_URI, PROJECTION, Calls.TYPE + "="
				+ Calls.MISSED_TYPE + " and " + Calls.NEW + "=1", null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}

		return false;
	}

	/**
	 * 未读电话数目
	 */
	public static int countNewMissedCalls(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(CALL_LOG_URI, PROJECTION, Calls.TYPE + "="
				+ Calls.MISSED_TYPE + " and " + Calls.NEW + "=1", null, null);
		// Stays 0 when the provider returns a null cursor or no rows.
		int count = 0;
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			count = cursor.getCount();
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return count;
    }

	/**
	 * 将通话的未接来电标志设置为已阅
	 */
	public static void markCallsRead(Context context) {
		try {
			ContentResolver contentResolver = context.getContentResolver();
			String where = Calls.TYPE + "=? and " + Calls.NEW + "=?";
			String[] arr = new String[] { String.valueOf(Calls.MISSED_TYPE), "1" };
			ContentValues values = new ContentValues();
			values.put(Calls.NEW, 0);
			contentResolver.update(CALL_LOG_URI, values, where, arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
