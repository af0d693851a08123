/*
 * Connects the feedback screen's swipe-to-refresh gesture to the activity's syncConversation, so
 * each pull starts a sync of the conversation.
 */
package com.bralara.anrystar.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final FeedbackActivity activity;

	FeedbackRefreshListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		this.activity.syncConversation();
	}

}
