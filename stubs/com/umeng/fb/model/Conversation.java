package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the umeng feedback SDK's conversation, which no registry serves. No feedback server
 * is rebuilt: the conversation is kept locally, and a sync hands the replies added since the last
 * sync to the listener, the user's as sent and the developer's as received.
 */
public class Conversation {

    private final List<Reply> replies = new ArrayList<Reply>();
    private int synced;

    /** The live list: replies added later show in it. */
    public List<Reply> getReplyList() {
        return replies;
    }

    public void addReply(Reply reply) {
        replies.add(reply);
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, UUID.randomUUID().toString(), "user_reply", System.currentTimeMillis()));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        List<Reply> received = new ArrayList<Reply>();
        for (Reply reply : replies.subList(synced, replies.size())) {
            ("user_reply".equals(reply.type) ? sent : received).add(reply);
        }
        synced = replies.size();
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(received);
    }
}
