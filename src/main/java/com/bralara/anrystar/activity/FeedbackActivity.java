/*
 * Runs an in-app feedback chat through the Umeng feedback SDK. onCreate binds the views, takes the
 * default conversation, and adds a local tip reply when that conversation is empty. It then
 * attaches the reply list adapter and starts a sync. Sending, pull-to-refresh, layout changes of
 * the root view and sync results are each handled by a separate listener class that is given this
 * activity; a handler built the same way is kept in a field.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralara.anrystar.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

public class FeedbackActivity extends BaseActivity {

    private final String className = FeedbackActivity.class.getName();

    Context context;
    private Button sendButton;
    EditText contentInput;
    ListView replyList;
    SwipeRefreshLayout refreshLayout;
    ReplyListAdapter adapter;
    LinearLayout rootLayout;
    private FeedbackAgent agent;
    Conversation conversation;
    int rootHeight;

    private final int typeDev = 1;
    private final int typeUser = 2;

    Handler handler = new FeedbackScrollHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        bindViews();
        agent = new FeedbackAgent(this);
        // The conversation must exist before showWelcomeReply and the adapter, since both read it.
        conversation = agent.getDefaultConversation();
        showWelcomeReply();
        adapter = new ReplyListAdapter(this);
        replyList.setAdapter(adapter);
        syncConversation();
        // Selects the last row (count minus one), so the newest reply held at this point is in
        // view.
        replyList.setSelection(adapter.getCount() - 1);
    }

    /**
     * 显示解答信息
     */
    private void showWelcomeReply() {
        System.out.println("mComversation.getReplyList().size() ="
                + conversation.getReplyList().size());
        if (conversation.getReplyList().size() == 0) {
            // Added only when the conversation has no replies, and marked with the type
            // "dev_reply"; the timestamp argument is 0.
            Reply reply = new Reply("", "", "", 0L);
            reply.content = getResources().getString(R.string.feedback_tip);
            reply.type = "dev_reply";
            conversation.addReply(reply);
        }
    }

    /**
     * 初始化各个view
     */
    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (Button) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);

        sendButton.setOnClickListener(new SendReplyListener(this));
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));

        // Registered on the root layout, so the listener runs after every layout pass of the whole
        // screen.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }

    // 同步反馈会话
    final void syncConversation() {
        // Package-visible, so listener classes in this package can call it; each call passes a
        // fresh sync listener bound to this activity.
        conversation.sync(new FeedbackSyncListener(this));
    }

}
