/*
 * Hooks CallLogQueryHandler calls around swapping a finished query's cursor into an adapter.
 */
package com.bralara.anrystar.util;

import android.database.Cursor;

/**
 * 查询回调
 */
public interface QueryCallback {
	void beforeCursorChanged(int token, Object cookie, Cursor cursor);

	void afterCursorChanged(int token, Object cookie, Cursor cursor);

}
