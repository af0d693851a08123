/*
 * Lists the unread messages of one thread, taken from MessageActivity's static threadMessages map
 * and keyed by the "message_address" string extra. The title is the contact name for the first
 * message's address. The thread is loaded on creation and again on every resume. A tap on a row
 * only vibrates, and back finishes the activity.
 */
package com.bralara.anrystar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.adapter.MessageAdapter;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.util.ContactQueries;

import java.util.List;

public class MessageDialogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;

	private ListView listView;

	private Button backButton;

	private String threadId;

	private List<MessageBean> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_dialog);
		titleView = (TextView) findViewById(R.id.tv_message_title);
		listView = (ListView) findViewById(R.id.lv_messages_dialog);
		backButton = (Button) findViewById(R.id.bt_message_dialog_back);
		threadId = getIntent().getStringExtra("message_address");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		loadThread();
	}

	private void loadThread() {
		// Needs MessageActivity.loadMessages to have filled the map with this thread id; the first
		// message supplies the title.
		messages = MessageActivity.threadMessages.get(threadId);
		titleView.setText(ContactQueries.getNameByPhone(this, messages.get(0)
				.getAddress()));
		listView.setAdapter(new MessageAdapter(this, messages));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadThread();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
	}

	@Override
	public void onClick(View view) {
		vibrateIfEnabled();
		switch (view.getId()) {
		case R.id.bt_message_dialog_back:
			finish();
		}
	}
}
