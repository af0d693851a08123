package com.bralara.anrystar.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Seeds the stand-in SMS store and reads the screens. */
final class SmsHost {
    static final Uri SMS = Uri.parse("content://sms");

    private SmsHost() {
    }

    /**
     * The provider fills in _id, thread_id and any other columns left out here.
     */
    static void seed(String address, String body, long date, int type, int read) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        v.put("read", read);
        RuntimeEnvironment.getApplication().getContentResolver().insert(SMS, v);
    }

    /** The values of one column of the rows that match, newest first. */
    static String column(String column, String where) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SMS, new String[] {column}, where, null, "date desc");
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            // Values are comma-joined without a trailing comma. No matching rows give an empty
            // string, and a null where matches every row.
            b.append(b.length() > 0 ? "," : "").append(c.getString(0));
        }
        c.close();
        return b.toString();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a new view on every call instead of reading a laid-out child, so
        // two calls for one position return different views.
        return list.getAdapter().getView(position, null, list);
    }

    static void click(ListView list, int position) {
        // The position is also passed as the row id.
        list.performItemClick(row(list, position), position, position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int icon(View parent, int id) {
        // Gives the drawable resource id the image was built from, so icons compare directly with
        // R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent next(Activity activity) {
        // Each call removes one Intent from the activity's queue of started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the worker's progress dialog has closed. */
    static void awaitDismiss(Dialog progress) throws InterruptedException {
        // Polls for up to about five seconds (500 × 10 ms) and runs posted work each turn. If the
        // dialog is still showing at the end, it returns without failing.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
