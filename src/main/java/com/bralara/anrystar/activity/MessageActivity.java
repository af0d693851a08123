/*
 * Shows unread SMS grouped by conversation, one row per thread, and lets the user open, search,
 * compose or bulk-delete them. loadMessages fills the static threadMessages map from SmsUtil and
 * gives the adapter the first message of each thread, with that thread's message count on it.
 * MessageDialogActivity reads that static map, so it must be loaded before a thread is opened. The
 * delete and back buttons share adapter state: the first delete press enters delete mode and the
 * second asks for confirmation, while back leaves delete mode first, then closes the search box,
 * and only then finishes.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.adapter.MessageListAdapter;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.SmsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageActivity extends BaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {
    
    private Button sendButton;
    
    private ListView listView;
    
    private Button deleteButton;
    
    private Button searchButton;
    
    private Button backButton;
    
    private EditText searchBox;
    
    /**
     * Not read or written anywhere in this class.
     */
    boolean deleteStopped;
    
    /**
     * Thread key to that thread's unread messages, in the order SmsUtil returns them. It is static
     * so MessageDialogActivity can look a thread up by the id passed in the intent; every call to
     * loadMessages replaces it.
     */
    public static LinkedHashMap<String, List<MessageBean>> threadMessages;
    
    /**
     * Never assigned in this class, yet showProgressDialog reads its size, so it must be filled
     * before that dialog is shown.
     */
    Set<Long> selectedIds;
    
    ProgressDialog progressDialog;
    
    private Handler handler;
    
    MessageListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Window features must be requested before any content is set, so before BaseActivity's
	// onCreate sets its own; otherwise Android throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.activity_message);
	handler = new MessageActivityHandler(this);
	sendButton = (Button)findViewById(R.id.bt_send_message);
	listView = (ListView)findViewById(R.id.lv_messages);
	deleteButton = (Button)findViewById(R.id.bt_message_delete);
	searchButton = (Button)findViewById(R.id.bt_message_search);
	backButton = (Button)findViewById(R.id.bt_message_back);
	searchBox = (EditText)findViewById(R.id.et_message_search);
	searchBox.setOnEditorActionListener(new MessageEditorActionListener(
	    this));
	listView.setOnItemClickListener(this);
	sendButton.setOnClickListener(this);
	deleteButton.setOnClickListener(this);
	searchButton.setOnClickListener(this);
	backButton.setOnClickListener(this);
	loadMessages();
    }
    
    /**
     * Runs from both onCreate and onResume, so the list is rebuilt whenever the screen returns,
     * for example after a message is marked read elsewhere.
     */
    final void loadMessages() {
	threadMessages = SmsUtil.getUnreadSmsByThread(this);
	List<MessageBean> messages = new ArrayList<MessageBean>();
	for(Map.Entry<String, List<MessageBean>> entry : threadMessages
	    .entrySet()) {
	    // The first message stands in for the whole thread and carries its size. A thread with 3
	    // unread messages shows one row whose count is 3.
	    entry.getValue().get(0).setCount(entry.getValue().size());
	    messages.add(entry.getValue().get(0));
	}
	
	// The adapter gets the flat unread list as well as the per-thread rows, and shares this
	// activity's handler.
	adapter = new MessageListAdapter(this, handler, SmsUtil
	    .getUnreadSms(this), messages);
	this.listView.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) {
	vibrateIfEnabled();
	MessageBean message = adapter.getMessage(position);
	if(message != null) {
	    // MessageDialogActivity reads this extra as a String and uses it as the key into
	    // threadMessages.
	    if(message.getCount() > 0) {
		Intent intent = new Intent(this, MessageDialogActivity.class);
		intent.putExtra("message_address", message
		    .getThreadId());
		startActivity(intent);
	    } else {
		Intent intent = new Intent(this,
		    MessageContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", message);
		bundle.putBoolean("is_new_message", true);
		intent.putExtras(bundle);
		startActivity(intent);
	    }
	}
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	loadMessages();
    }
    
    @Override
    public void onClick(View v) {
	vibrateIfEnabled();
	switch(v.getId()) {
	case R.id.bt_send_message:
	    startActivity(new Intent(this, NewMessageActivity.class));
	    break;
	case R.id.bt_message_delete:
	    // The first delete press only switches the list into delete mode. A later press deletes if
	    // at least one row is checked, and otherwise shows a toast.
	    if(!adapter.isDeleteMode()) {
		adapter.toggleDeleteMode();
		adapter.notifyDataSetChanged();
	    } else {
		if(adapter.hasChecked())
		    confirmDelete();
		else
		    CustomToast
			.makeToast(MessageActivity.this, "没有需要删除的信息",
			    Toast.LENGTH_LONG).show();
	    }
	    break;
	case R.id.bt_message_search:
	    toggleSearch();
	    break;
	case R.id.bt_message_back:
	    // Back undoes the innermost state first: delete mode, then the open search box, and only
	    // then closes the screen.
	    if(adapter.isDeleteMode()) {
		adapter.toggleDeleteMode();
		adapter.notifyDataSetChanged();
	    } else {
		if(searchBox.getVisibility() == View.VISIBLE)
		    searchBox.setVisibility(View.GONE);
		else
		    finish();
	    }
	    break;
	}
    }
    
    /**
     * The first call shows an empty search box. A later call with text hides the box and hands the
     * keywords to MessageSearchableActivity. Empty text shows a toast and leaves the box open.
     */
    final void toggleSearch() {
	if(searchBox.getVisibility() == View.GONE) {
	    searchBox.setText("");
	    searchBox.setVisibility(View.VISIBLE);
	    searchBox.requestFocus();
	} else {
	    String keywords = searchBox.getText().toString();
	    if(TextUtils.isEmpty(keywords)) {
		CustomToast.makeToast(this, "请输入要搜索的内容",
		    Toast.LENGTH_LONG).show();
	    } else {
		searchBox.setVisibility(View.GONE);
		Intent intent = new Intent(this,
		    MessageSearchableActivity.class);
		intent.putExtra("message_search_key", keywords);
		startActivity(intent);
	    }
	}
    }
    
    protected void showProgressDialog() {
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	// There is one progress step per selected id.
	progressDialog.setMax(selectedIds.size());
	progressDialog.setButton("取消", new MessageStopListener(this));
	progressDialog.setOnDismissListener(new MessageDismissListener(this));
	progressDialog.show();
    }
    
    private void confirmDelete() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setIcon(android.R.drawable.ic_dialog_alert);
	builder.setTitle("删除");
	builder.setMessage("确认删除选中的会话吗?");
	builder.setPositiveButton("确定",
	    new MessageStartDeleteListener(this));
	builder.setNegativeButton("取消", null);
	builder.show();
    }
}
