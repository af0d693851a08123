/*
 * The no-argument super call binds it to the looper of the constructing thread, and it overrides
 * no Handler method.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;

/**
 * The handler that MessageActivity hands to its list adapter; it runs on the main looper.
 */
class MessageActivityHandler extends Handler {
	final MessageActivity activity;
	MessageActivityHandler(final MessageActivity activity){
		super();
		this.activity = activity;
	}
}
