package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the device's SMS store (authority "sms"), which the host does not serve: one SQLite
 * table sms (_id, thread_id, address, date, body, type, read), kept in memory. It answers
 * <ul>
 * <li>content://sms: query, update, insert (the thread id is that of the address's earlier
 * messages, else a new one; date defaults to now);</li>
 * <li>content://sms/sent: insert as type 2;</li>
 * <li>content://sms/conversations: query, one row per thread, its newest message joined to
 * "groups" (group_thread_id, group_date, msg_count), so "sms.body" or "groups.msg_count" may be
 * named; like a stock device it has no "deleted" column;</li>
 * <li>content://sms/conversations/&lt;thread id&gt;: delete that thread's messages.</li>
 * </ul>
 * As the device's store does, its cursors watch content://sms and a change there is notified.
 * The start runner and the tests register it; runs seed it through the ContentResolver.
 */
public class SmsProvider extends ContentProvider {

    private static final String conversations = "sms JOIN (SELECT thread_id AS group_thread_id,"
            + " MAX(date) AS group_date, COUNT(*) AS msg_count FROM sms GROUP BY thread_id) AS groups"
            + " ON sms.thread_id = groups.group_thread_id AND sms.date = groups.group_date";

    private static final Uri sms = Uri.parse("content://sms");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                + " address TEXT, date INTEGER, body TEXT, type INTEGER, read INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        if (path.isEmpty()) {
            builder.setTables("sms");
        } else if (path.size() == 1 && path.get(0).equals("conversations")) {
            builder.setTables(conversations);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), sms);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        values = new ContentValues(values);
        if (path.size() == 1 && path.get(0).equals("sent")) {
            values.put("type", 2);
        } else if (!path.isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (!values.containsKey("date")) {
            values.put("date", System.currentTimeMillis());
        }
        if (!values.containsKey("thread_id")) {
            values.put("thread_id", threadOf(values.getAsString("address")));
        }
        Uri row = ContentUris.withAppendedId(sms, db.insert("sms", null, values));
        changed();
        return row;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(sms, null);
    }

    private long threadOf(String address) {
        // The address must match exactly, whereas the device gives one thread to differently
        // formatted forms of the same number.
        Cursor c = db.rawQuery("SELECT IFNULL((SELECT thread_id FROM sms WHERE address = ? LIMIT 1),"
                + " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))", new String[] {address});
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!uri.getPathSegments().isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.update("sms", values, selection, selectionArgs);
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !path.get(0).equals("conversations")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] thread = {path.get(1)};
        int count = db.delete("sms", DatabaseUtils.concatenateWhere("thread_id = ?", selection),
                selectionArgs == null ? thread : DatabaseUtils.appendSelectionArgs(thread, selectionArgs));
        changed();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Null here, unlike the device's store, which gives an SMS MIME type.
        return null;
    }
}
