/*
 * Shows every SMS in one thread, newest first, through a cursor adapter. The query runs on the
 * thread id from the long "message_address" extra, and the contact title comes from the "address"
 * extra. Tapping a row builds a MessageBean from the cursor, with a relative date label, and opens
 * it in MessageContentActivity. Reply opens NewMessageActivity addressed to the thread and then
 * closes this screen.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.domain.MessageBean.MessageType;
import com.bralara.anrystar.util.CallLogQueryHandler;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.SmsUtil;

import java.util.Date;

public class MessageDialogActivity2 extends BaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * These indexes are positions in the projection array below.
     */
    private static final int idColumn = 0;
    
    private static final int bodyColumn = 1;
    
    private static final int dateColumn = 2;
    
    private static final int typeColumn = 3;
    
    private static final int addressColumn = 4;
    
    private static final int readColumn = 5;
    
    /**
     * 1 and 2 match Sms.MESSAGE_TYPE_INBOX and Sms.MESSAGE_TYPE_SENT.
     */
    private static final int typeReceive = 1, typeSend = 2, readFlag = 1;
    
    private final String[] projection = {"_id", "body", "date", "type",
        "address", "read"};
    
    private TextView titleView;
    
    private ListView listView;
    
    private Button backButton;
    
    private Button replyButton;
    
    private String address;
    
    private MessageDialogCursorAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message_dialog);
	titleView = (TextView)findViewById(R.id.tv_message_title);
	listView = (ListView)findViewById(R.id.lv_messages_dialog);
	backButton = (Button)findViewById(R.id.bt_message_dialog_back);
	replyButton = (Button)findViewById(R.id.bt_message_dialog_reply);
	listView.setOnItemClickListener(this);
	backButton.setOnClickListener(this);
	replyButton.setOnClickListener(this);
	// The adapter starts without a cursor; loadThread supplies one.
	adapter = new MessageDialogCursorAdapter(this, this, null);
	loadThread();
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	Cursor cursor = adapter.getCursor();
	if(cursor != null)
	    cursor.close();
    }
    
    private void loadThread() {
	// A missing extra gives -1.
	Long threadId = getIntent()
	    .getLongExtra("message_address", -1L);
	address = getIntent().getStringExtra("address");
	titleView.setText(ContactQueries.getNameByPhone(this, address));
	listView.setAdapter(adapter);
	CallLogQueryHandler queryHandler = new CallLogQueryHandler(
	    getContentResolver());
	// The where clause is built by concatenating a long, so it contains only digits and an
	// optional minus sign.
	String where = "thread_id = " + threadId;
	queryHandler.startQuery(0, adapter, SmsUtil.smsUri, projection, where,
	    null, "date desc");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) {
	vibrateIfEnabled();
	Cursor cursor = adapter.getCursor();
	cursor.moveToPosition(position);
	String _id = cursor.getString(idColumn);
	String body = cursor.getString(bodyColumn);
	long date = cursor.getLong(dateColumn);
	int type = cursor.getInt(typeColumn);
	String messageAddress = cursor.getString(addressColumn);
	int read = cursor.getInt(readColumn);
	MessageBean bean = new MessageBean();
	bean.setId(_id);
	bean.setBody(body);
	// Messages from today get the "今天 " prefix plus the time, messages from yesterday get "昨天 "
	// plus the time, and older ones get month, day and time.
	bean.setDate(DateUtils.isToday(date) ? "今天 "
	    + DateUtils2.formatTime(date) : DateUtils2
	    .isYesterday(new Date(date)) ? "昨天 "
	    + DateUtils2.formatTime(date) : DateUtils2
	    .formatMonthDayTime(date));
	bean.setAddress(messageAddress);
	// Other types leave the bean's type unset, and MessageContentActivity then shows the received
	// icon.
	if(type == typeReceive)
	    bean.setType(MessageBean.MessageType.RECEIVE);
	else if(type == typeSend)
	    bean.setType(MessageBean.MessageType.SEND);
	Intent intent = new Intent(this, MessageContentActivity.class);
	Bundle bundle = new Bundle();
	// Only unread rows are flagged as new.
	if(read < 1)
	    bundle.putBoolean("is_new_message", true);
	bundle.putSerializable("message", bean);
	intent.putExtras(bundle);
	startActivity(intent);
    }
    
    @Override
    public void onClick(View view) {
	vibrateIfEnabled();
	switch(view.getId()) {
	case R.id.bt_message_dialog_reply:
	    Intent intent = new Intent(this, NewMessageActivity.class);
	    intent.putExtra("send_to_address", address);
	    startActivity(intent);
	    // Finishing after starting the compose screen means Back from it skips this thread view.
	    finish();
	    break;
	case R.id.bt_message_dialog_back:
	    finish();
	    break;
	}
    }
}
