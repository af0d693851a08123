/*
 * Receives the results of queries started through AsyncQueryHandler and, when the cookie passed
 * with the query is a CursorAdapter, swaps the new cursor into that adapter. An optional
 * QueryCallback is told before and after the swap, with the same token, cookie and cursor.
 */
package com.bralara.anrystar.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 *  查询通话记录的异步Handler
 */
public class CallLogQueryHandler extends AsyncQueryHandler {
    private QueryCallback callback;

    public CallLogQueryHandler(ContentResolver cr) {
        super(cr);
    }

    public void setCallback(QueryCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (callback != null)
            callback.beforeCursorChanged(token, cookie, cursor);

        if (cookie != null && cookie instanceof CursorAdapter) {
            CursorAdapter adapter = (CursorAdapter) cookie;
            try {
                adapter.changeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (callback != null)
            callback.afterCursorChanged(token, cookie, cursor);
    }

}
