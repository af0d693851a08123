/*
 * Checks each layout pass for the soft keyboard and tells the activity's handler only when its
 * state flips. It sends message 1 with the height difference on open and message 1 without an
 * object on close.
 */
package com.bralara.anrystar.activity;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final NewMessageActivity activity;
	private boolean keyboardShown;
	
    KeyboardLayoutListener(final NewMessageActivity activity){
		this.activity = activity;
		this.keyboardShown = false;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(r);
		activity.rootViewHeight=activity.rootLayout.getRootView().getHeight();
		int heightDiff = activity.rootViewHeight - (r.bottom - r.top);
		// Example: a root height of 1920 and a visible frame from 0 to 1120 give 800, so the
		// keyboard counts as open; a difference of 20 or less counts as closed.
		if (heightDiff > 20) {
		   if (!keyboardShown) {
	             keyboardShown = true;
	             Message message = Message.obtain();
	             message.what = 1;
	             message.obj = heightDiff;
	             activity.handler.sendMessage(message);
	          }
	       } else {
	           if (keyboardShown) {
	             keyboardShown = false;
	             activity.handler.sendEmptyMessage(1);
	          }
	       }  
	}

}
