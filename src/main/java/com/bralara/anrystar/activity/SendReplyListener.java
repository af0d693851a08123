/*
 * On send, takes the input text and clears the box. Empty text stops there. Otherwise the text is
 * added as a user reply, message 1 goes to the activity's handler, and the conversation is synced.
 */
package com.bralara.anrystar.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class SendReplyListener implements View.OnClickListener {
	final FeedbackActivity activity;

	SendReplyListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		String content = this.activity.contentInput.getText().toString();
		this.activity.contentInput.getEditableText().clear();

		if (TextUtils.isEmpty(content)) {
			return;
		}

		// 添加用户回复
		this.activity.conversation.addUserReply(content);

		Message message = new Message();
		message.what = 1;
		this.activity.handler.sendMessage(message);

		this.activity.syncConversation();
	}
}
