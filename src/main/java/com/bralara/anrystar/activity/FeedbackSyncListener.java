/*
 * Handles feedback sync callbacks. Sent user replies are ignored. On received developer replies it
 * stops the pull-to-refresh spinner, and only when that list is non-empty it posts message 1 to
 * the activity's handler.
 */
package com.bralara.anrystar.activity;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
	final FeedbackActivity activity;

	FeedbackSyncListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendUserReply(List<Reply> replyList) {

	}

	@Override
	public void onReceiveDevReply(List<Reply> replyList) {

		this.activity.refreshLayout.setRefreshing(false);
		if (replyList == null || replyList.size() < 1) {

		} else {

			Message message = new Message();
			message.what = 1;
			this.activity.handler.sendMessage(message);
		}

	}

}
