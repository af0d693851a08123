/*
 * Lists SMS conversations from the provider through a cursor adapter, and lets the user open a
 * thread, search message bodies, compose, or select threads for deletion. queryMessages and search
 * both send queries through one CallLogQueryHandler with the same adapter. That adapter therefore
 * shows either conversation rows (fullProjection) or single-message search rows (shortProjection),
 * depending on which query ran last. Whether the search box is visible tells onItemClick which
 * kind of row it is reading. selectMode, selectedIds and the select-all checkbox together track
 * bulk selection: the delete button enters select mode and then confirms, while the back button
 * clears the selection.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.domain.MessageBean.MessageType;
import com.bralara.anrystar.util.CallLogQueryHandler;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.SmsUtil;

import java.util.HashSet;
import java.util.Set;

public class MessageActivity2 extends BaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * These column indexes are positions in the projection arrays below, not provider column
     * numbers. Indexes 0 to 6 hold the same fields in both projections, and msgCountColumn exists
     * only in fullProjection.
     */
    private static final int idColumn = 0;
    
    private static final int addressColumn = 1;
    
    private static final int dateColumn = 2;
    
    private static final int bodyColumn = 3;
    
    private static final int typeColumn = 4;
    
    private static final int threadIdColumn = 5;
    
    private static final int readColumn = 6;
    
    private static final int msgCountColumn = 7;
    
    /**
     * Used against the conversations URI. The aliases give each column a plain name such as "body"
     * and "thread_id".
     */
    private final String[] fullProjection = {"_id AS _id",
	"address AS address", "date AS date", "sms.body AS body",
	"type AS type", "sms.thread_id AS thread_id",
	"read AS read", "groups.msg_count AS msg_count"};
    
    /**
     * Used for body searches against the plain SMS URI. It has no msg_count column.
     */
    private final String[] shortProjection = {"_id", "address", "date",
        "body", "type", "thread_id", "read"};
    
    private Button sendButton;
    
    private ListView messageList;
    
    private Button deleteButton;
    
    private Button searchButton;
    
    private Button backButton;
    
    private EditText searchBox;
    
    private LinearLayout selectAllBar;
    
    CheckBox selectAllBox;
    
    /**
     * True while the user is picking threads to delete. The delete and back buttons switch it.
     */
    boolean selectMode;
    
    boolean deleteStopped;
    
    /**
     * Holds thread ids, not message ids, of the rows checked in select mode.
     */
    Set<Long> selectedIds;
    
    ProgressDialog progressDialog;
    
    private Handler handler;
    
    MessageCursorAdapter adapter;
    
    private CallLogQueryHandler queryHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message);
	handler = new MessageActivity2Handler(this);
	sendButton = (Button)findViewById(R.id.bt_send_message);
	messageList = (ListView)findViewById(R.id.lv_messages);
	deleteButton = (Button)findViewById(R.id.bt_message_delete);
	searchButton = (Button)findViewById(R.id.bt_message_search);
	backButton = (Button)findViewById(R.id.bt_message_back);
	searchBox = (EditText)findViewById(R.id.et_message_search);
	selectAllBar = (LinearLayout)findViewById(R.id.ll_message_select_all);
	selectAllBox = (CheckBox)findViewById(R.id.cb_is_select_all);
	// The adapter starts with no cursor; queryMessages supplies the first one.
	adapter = new MessageCursorAdapter(this, this, null);
	selectedIds = new HashSet<Long>();
	queryHandler = new CallLogQueryHandler(getContentResolver());
	bindListeners();
	messageList.setAdapter(adapter);
	queryMessages();
	// This runs after the first query has been started, so the list loads whether or not the app
	// becomes the default SMS app.
	SmsUtil.requestDefaultSmsApp(this, getPackageName());
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Closes whichever cursor the adapter holds last, conversations or search results.
	Cursor cursor = adapter.getCursor();
	if(cursor != null)
	    cursor.close();
    }
    
    @Override
    protected void onResume() {
	// The count is reset on every return to this screen, before the base class's onResume runs.
	appSettings.setEnterMessageCount(0);
	super.onResume();
    }
    
    private void bindListeners() {
	searchBox
	    .setOnEditorActionListener(new Message2EditorActionListener(
		this));
	selectAllBox.setOnClickListener(new SelectAllClickListener(this));
	messageList.setOnItemClickListener(this);
	sendButton.setOnClickListener(this);
	deleteButton.setOnClickListener(this);
	searchButton.setOnClickListener(this);
	backButton.setOnClickListener(this);
    }
    
    /**
     * Lists conversations newest first and excludes rows with type 3, which is
     * Sms.MESSAGE_TYPE_DRAFT. The where clause is picked by a probe query.
     */
    final void queryMessages() {
	String where = "thread_id>0 and type != 3";
	try {
	    // Probe whether the provider knows the "deleted" column
	    Cursor probe = getContentResolver().query(SmsUtil.conversationsUri,
		new String[] {"deleted AS deleted"}, null, null, null);
	    // This assignment is reached only if the probe did not throw. Providers without a
	    // "deleted" column keep the plain filter.
	    if(probe != null)
		probe.close();
	    where = "thread_id>0 and deleted=0 and type != 3";
	} catch(Exception e) {
	}
	queryHandler.startQuery(0, adapter, SmsUtil.conversationsUri,
	    fullProjection, where, null, "date desc");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) {
	vibrateIfEnabled();
	Cursor cursor = adapter.getCursor();
	cursor.moveToPosition(position);
	Long threadId = cursor.getLong(threadIdColumn);
	String address = cursor.getString(addressColumn);
	// In select mode, a tap flips the row's checkbox and keeps selectedIds in step with it. The
	// set is updated from the checkbox's state before the flip. With 5 rows and 4 already
	// selected, tapping the fifth makes the size 5, which equals getCount(), so select-all becomes
	// checked.
	if(selectMode) {
	    CheckBox checkBox = (CheckBox)view
		.findViewById(R.id.cb_is_delete);
	    if(checkBox.isChecked())
		selectedIds.remove(threadId);
	    else
		selectedIds.add(threadId);
	    selectAllBox.setChecked(selectedIds.size() == adapter.getCount());
	    checkBox.setChecked(!checkBox.isChecked());
	} else {
	    // A visible search box means the cursor holds single messages from shortProjection, so the
	    // row opens directly as one message.
	    if(searchBox.getVisibility() == View.VISIBLE) {
		MessageBean bean = new MessageBean();
		String messageId = cursor.getString(idColumn);
		String body = cursor.getString(bodyColumn);
		Long date = cursor.getLong(dateColumn);
		int type = cursor.getInt(typeColumn);
		int read = cursor.getInt(readColumn);
		bean.setId(messageId);
		bean.setBody(body);
		bean.setDate(DateUtils2.formatTimestamp(date));
		bean.setAddress(address);
		// Types other than inbox or sent leave the bean's type unset.
		if(type == Sms.MESSAGE_TYPE_INBOX)
		    bean.setType(MessageBean.MessageType.RECEIVE);
		else if(type == Sms.MESSAGE_TYPE_SENT)
		    bean.setType(MessageBean.MessageType.SEND);
		Intent intent = new Intent(this,
		    MessageContentActivity.class);
		Bundle bundle = new Bundle();
		// Only unread rows are flagged as new. Unflagged rows still fall back to
		// MessageContentActivity's default of true.
		if(read < 1)
		    bundle.putBoolean("is_new_message", true);
		bundle.putSerializable("message", bean);
		intent.putExtras(bundle);
		startActivity(intent);
	    } else {
		Intent intent = new Intent(this,
		    MessageDialogActivity2.class);
		// The thread id goes as a long under "message_address"; MessageDialogActivity2 reads it
		// with getLongExtra.
		intent.putExtra("address", address);
		intent.putExtra("message_address", threadId);
		startActivity(intent);
	    }
	}
    }
    
    @Override
    public void onClick(View v) {
	
	vibrateIfEnabled();
	switch(v.getId()) {
	case R.id.bt_send_message:
	    startActivity(new Intent(this, NewMessageActivity.class));
	    break;
	case R.id.bt_message_delete:
	    if(!selectMode) {
		// Entering select mode hides send and search, shows the select-all bar, and redraws the
		// rows.
		selectMode = true;
		selectAllBar.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		selectAllBox.setChecked(false);
		adapter.notifyDataSetChanged();
	    } else {
		if(selectedIds.size() > 0)
		    confirmDelete();
		else
		    CustomToast.makeToast(this, context.getResources().getString(
			R.string.no_news), Toast.LENGTH_LONG).show();
	    }
	    break;
	case R.id.bt_message_search:
	    search();
	    break;
	case R.id.bt_message_back:
	    if(selectMode) {
		selectMode = false;
		selectAllBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		// Leaving select mode drops every selected id, so a later delete starts from an empty set.
		selectedIds.clear();
		adapter.notifyDataSetChanged();
	    } else {
		if(searchBox.getVisibility() == View.VISIBLE) {
		    searchBox.setVisibility(View.GONE);
		    deleteButton.setVisibility(View.VISIBLE);
		    // Closing the search box re-queries conversations, replacing the search rows in the
		    // adapter.
		    queryMessages();
		} else {
		    finish();
		}
	    }
	    break;
	default:
	    break;
	}
    }
    
    /**
     * The first call opens an empty search box and hides the delete button, so selection cannot
     * begin on search rows. A later call with text searches every SMS body through the shared
     * adapter.
     */
    final void search() {
	if(searchBox.getVisibility() == View.GONE) {
	    searchBox.setText("");
	    searchBox.setVisibility(View.VISIBLE);
	    deleteButton.setVisibility(View.GONE);
	    searchBox.requestFocus();
	} else {
	    String keywords = searchBox.getText().toString();
	    if(TextUtils.isEmpty(keywords)) {
		CustomToast.makeToast(this, "请输入搜索内容",
		    Toast.LENGTH_LONG).show();
	    } else {
		String where = "body like ?";
		// The keyword is bound as a selection argument wrapped in wildcards, so "hi" matches
		// "%hi%". No sort order is given.
		queryHandler.startQuery(0, adapter, SmsUtil.smsUri,
		    shortProjection, where, new String[] {"%" + keywords + "%"},
		    null);
	    }
	}
    }
    
    protected void showProgressDialog() {
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	// One progress step per selected thread.
	progressDialog.setMax(selectedIds.size());
	progressDialog.setButton("取消", new Message2StopListener(this));
	progressDialog.setOnDismissListener(new Message2DismissListener(this));
	progressDialog.show();
    }
    
    private void confirmDelete() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setIcon(android.R.drawable.ic_dialog_alert);
	builder.setTitle(context.getString(R.string.delete));
	builder.setMessage(context.getString(R.string.sure_to_delete_sms));
	builder.setPositiveButton(context.getString(R.string.sure),
	    new Message2StartDeleteListener(this));
	builder.setNegativeButton(context.getString(R.string.cancel), null);
	builder.show();
    }
}
