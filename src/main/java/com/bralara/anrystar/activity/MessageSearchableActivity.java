/*
 * Searches every SMS body for the keyword passed in "message_search_key" and lists the matches
 * through a cursor adapter. Tapping a result builds a MessageBean from that row and opens
 * MessageContentActivity. The query starts once, in setupSearch, and the adapter's cursor is
 * released in onDestroy.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.domain.MessageBean.MessageType;
import com.bralara.anrystar.util.CallLogQueryHandler;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.SmsUtil;

public class MessageSearchableActivity extends BaseActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener {
    
    private final String[] projection = {"_id", "address", "date", "body",
        "type"};
    
    /**
     * These indexes are positions in the projection above.
     */
    private static final int idColumn = 0;
    
    private static final int addressColumn = 1;
    
    private static final int dateColumn = 2;
    
    private static final int bodyColumn = 3;
    
    private static final int typeColumn = 4;
    
    private ListView resultList;
    
    private Button backButton;
    
    private SearchResultCursorAdapter adapter;
    
    private String keyword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message_search);
	keyword = getIntent().getStringExtra("message_search_key");
	setupSearch();
    }
    
    private void setupSearch() {
	resultList = (ListView)findViewById(R.id.lv_message_search_result);
	backButton = (Button)findViewById(R.id.bt_message_search_back);
	adapter = new SearchResultCursorAdapter(this, this, null);
	resultList.setAdapter(adapter);
	CallLogQueryHandler queryHandler = new CallLogQueryHandler(
	    getContentResolver());
	String where = "body like ?";
	// The keyword is bound as a selection argument wrapped in wildcards, so "hi" matches "%hi%".
	// Results come back in the provider's default order.
	queryHandler.startQuery(0, adapter, SmsUtil.smsUri, projection, where,
	    new String[] {"%" + keyword + "%"}, null);
	backButton.setOnClickListener(this);
	resultList.setOnItemClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// changeCursor closes the cursor the query handed to the adapter.
	adapter.changeCursor(null);
    }
    
    @Override
    public void onClick(View view) {
	vibrateIfEnabled();
	switch(view.getId()) {
	case R.id.bt_message_search_back:
	    finish();
	    break;
	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) {
	vibrateIfEnabled();
	Cursor cursor = adapter.getCursor();
	cursor.moveToPosition(position);
	MessageBean bean = new MessageBean();
	bean.setAddress(cursor.getString(addressColumn));
	// The date column is read as a string and parsed to a long. A non-numeric value would make
	// parseLong throw.
	bean.setDate(DateUtils2.formatTimestamp(Long.parseLong(cursor
	    .getString(dateColumn))));
	bean.setBody(cursor.getString(bodyColumn));
	int type = cursor.getInt(typeColumn);
	// Types other than inbox or sent leave the bean's type unset.
	if(type == Sms.MESSAGE_TYPE_INBOX)
	    bean.setType(MessageBean.MessageType.RECEIVE);
	else if(type == Sms.MESSAGE_TYPE_SENT)
	    bean.setType(MessageBean.MessageType.SEND);
	Intent intent = new Intent(this, MessageContentActivity.class);
	Bundle bundle = new Bundle();
	// No "is_new_message" flag is put, so MessageContentActivity falls back to its default of
	// true.
	bundle.putSerializable("message", bean);
	intent.putExtras(bundle);
	startActivity(intent);
    }
}
