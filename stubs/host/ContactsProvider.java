package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which the host
 * does not serve. SQLite-backed, one raw_contacts table and one data table; each raw contact is
 * its own contact (contact_id = raw_contact_id) and its display_name is its name row's data1.
 * Answers only what the app asks: contacts (_id, display_name), raw_contacts (insert, query and
 * delete, by display_name too; a deleted raw contact's data goes with it), raw_contacts/#/data,
 * data (query, insert, update, delete), data/phones, and phone_lookup/&lt;number&gt; matched as the
 * device matches numbers (PhoneNumberUtils.compare). Registered by Host.installProviders().
 */
public class ContactsProvider extends ContentProvider {

    private static final String NAME_ROW = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = %s"
            + " AND n.mimetype = 'vnd.android.cursor.item/name' ORDER BY n._id LIMIT 1)";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final int CONTACTS = 1, RAW_CONTACTS = 2, RAW_CONTACT_DATA = 3, DATA = 4, PHONES = 5, LOOKUP = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "raw_contacts/#/data", RAW_CONTACT_DATA);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1, data2, data3, data15 BLOB)");
                // A contact without a name row gets a null display name here, whereas the device's
                // provider falls back to another row, such as a phone number or an email.
                db.execSQL("CREATE VIEW view_raw_contacts AS SELECT r._id AS _id, "
                        + String.format(NAME_ROW, "r._id") + " AS display_name FROM raw_contacts r");
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, "
                        + String.format(NAME_ROW, "d.raw_contact_id") + " AS display_name FROM data d");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
        case CONTACTS:
        case RAW_CONTACTS:
            return db.query("view_raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
        case DATA:
            return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
        case RAW_CONTACT_DATA:
            return db.query("view_data", projection, and("raw_contact_id = ?", selection),
                    args(uri.getPathSegments().get(1), selectionArgs), null, null, sortOrder);
        case PHONES:
            return db.query("view_data", projection, and("mimetype = ?", selection), args(PHONE, selectionArgs),
                    null, null, sortOrder);
        case LOOKUP:
            List<String> ids = new ArrayList<String>();
            Cursor phones = db.query("view_data", new String[] { "contact_id", "data1" }, "mimetype = ?",
                    new String[] { PHONE }, null, null, null);
            StringBuilder in = new StringBuilder("-1");
            while (phones.moveToNext()) {
                if (PhoneNumberUtils.compare(uri.getLastPathSegment(), phones.getString(1))) {
                    ids.add(phones.getString(0));
                    in.append(",?");
                }
            }
            phones.close();
            // The lookup answers only _id and display_name, the columns of view_raw_contacts; the
            // device's phone lookup also offers columns such as number.
            return db.query("view_raw_contacts", projection, "_id IN (" + in + ")",
                    ids.toArray(new String[0]), null, null, sortOrder);
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
        case RAW_CONTACTS:
            return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("raw_contacts", "_id", values));
        case DATA:
            // Rows go in without checks here; the device's provider rejects a data row that has no
            // mimetype.
            return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("data", null, values));
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return helper.getWritableDatabase().update("data", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
        case RAW_CONTACTS:
            // Rows are removed outright here, while the device's provider only marks them deleted
            // for a caller that is not a sync adapter.
            int count = db.delete("raw_contacts", "_id IN (SELECT _id FROM view_raw_contacts WHERE "
                    + (selection == null ? "1" : selection) + ")", selectionArgs);
            db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
            return count;
        case DATA:
            return db.delete("data", selection, selectionArgs);
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Null here, unlike the device's provider, which names a MIME type for each uri.
        return null;
    }

    private static String and(String first, String selection) {
        return selection == null ? first : first + " AND (" + selection + ")";
    }

    private static String[] args(String first, String[] selectionArgs) {
        List<String> all = new ArrayList<String>();
        all.add(first);
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                all.add(arg);
            }
        }
        return all.toArray(new String[0]);
    }
}
