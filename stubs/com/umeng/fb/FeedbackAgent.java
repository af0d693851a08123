package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for the umeng feedback SDK's agent, which no registry serves: it hands out one local
 * conversation, kept for as long as the process lives, so the feedback screen finds it again when it
 * is opened anew.
 */
public class FeedbackAgent {

    private static Conversation conversation;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        if (conversation == null) {
            conversation = new Conversation();
        }
        return conversation;
    }
}
