package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for the umeng feedback SDK's sync callback: a sync reports the user replies it sent and
 * the developer replies it received.
 */
public interface SyncListener {

    void onReceiveDevReply(List<Reply> replyList);

    void onSendUserReply(List<Reply> replyList);
}
