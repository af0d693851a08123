package com.umeng.fb.model;

/**
 * Stand-in for the umeng feedback SDK's reply: one message of a conversation, typed "user_reply" or
 * "dev_reply".
 */
public class Reply {

    public String content;
    public String replyId;
    public String type;
    public long createdAt;

    public Reply(String content, String replyId, String type, long createdAt) {
        this.content = content;
        this.replyId = replyId;
        this.type = type;
        this.createdAt = createdAt;
    }
}
