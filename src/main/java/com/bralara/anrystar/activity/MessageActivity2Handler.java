/*
 * Keeps a reference to its activity and overrides no Handler method.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;

/**
 * MessageActivity2's handler; it runs on the main looper.
 */
class MessageActivity2Handler extends Handler {
	final MessageActivity2 activity;
	MessageActivity2Handler(final MessageActivity2 activity){
		super();
		this.activity = activity;
	}
}
