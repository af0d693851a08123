/*
 * Applies feedback-screen UI updates on the handler's thread. Message 1 redraws the reply list and
 * scrolls to its last row. Message 2 with an object shrinks rootLayout by that height difference
 * and moves it down by the same amount while the soft keyboard is up; without an object it
 * restores the layout to full size.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class FeedbackScrollHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackScrollHandler(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	public void handleMessage(Message message) {

		switch (message.what) {
		case 1:

			// 刷新回复列表并滚动到底部
			this.activity.adapter.notifyDataSetChanged();
			this.activity.replyList.smoothScrollToPosition(this.activity.adapter
					.getCount() - 1);

			break;
		case 2:

			// obj holds the height difference sent by KeyboardVisibilityListener. Example:
			// rootHeight 1920 and obj 820 give height 1100 and top margin 820.
			if (message.obj != null) {
				Integer heightDiff = (Integer) message.obj;

				// rootHeight is written by the layout listener, and a non-positive value means no
				// usable height, so the layout is left unchanged.
				if (this.activity.rootHeight <= 0) {
					break;
				}

				if (this.activity.rootLayout != null) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							this.activity.rootHeight- heightDiff);

					params.topMargin += heightDiff;
					this.activity.rootLayout.setLayoutParams(params);
				}
			} else {
				this.activity.rootLayout
						.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT));
			}
		default:
			break;
		}
	}
}
