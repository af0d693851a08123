/*
 * Detects the soft keyboard on each global layout pass by comparing the root view's height with
 * the visible window frame. It tells the activity's handler with message 2 only when the state
 * changes: with the height difference as obj when the keyboard appears, and with no obj when it
 * goes away.
 */
package com.bralara.anrystar.activity;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FeedbackActivity activity;
	/**
	 * Last reported state, so repeated layout passes do not send message 2 again.
	 */
	private boolean keyboardShown;

	KeyboardVisibilityListener(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;

		this.keyboardShown = false;
	}

	public void onGlobalLayout() {

		Rect r = new Rect();

		this.activity.rootLayout.getWindowVisibleDisplayFrame(r);
		// rootHeight is also read by FeedbackScrollHandler when it resizes the layout.
		this.activity.rootHeight = this.activity.rootLayout.getRootView().getHeight();

		int heightDiff = this.activity.rootHeight - (r.bottom - r.top);

		if (heightDiff > 20) { // 高度差超过20像素时认为软键盘已弹出

			if (!this.keyboardShown) {

				this.keyboardShown = true;

				Message message = Message.obtain();
				message.what = 2;
				message.obj = heightDiff;

				this.activity.handler.sendMessage(message);
			}
		} else {
			if (this.keyboardShown) {

				// 改变状态
				this.keyboardShown = false;

				this.activity.handler.sendEmptyMessage(2);
			}
		}

	}
}
