/*
 * Shows one SMS passed in as a serialized MessageBean under "message": the contact name with a
 * received or sent icon, the date and the body. It can forward the body or reply to the sender
 * through NewMessageActivity. onResume marks the message read through SmsUtil unless the caller
 * explicitly set "is_new_message" to false.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.domain.MessageBean.MessageType;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.SmsUtil;

public class MessageContentActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	private TextView dateView;

	private TextView contentView;

	private Button transmitButton;

	private Button replyButton;

	private Button backButton;

	private MessageBean message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content);
		titleView = (TextView) findViewById(R.id.tv_message_title);
		dateView = (TextView) findViewById(R.id.tv_message_date_time);
		contentView = (TextView) findViewById(R.id.tv_message_content);
		transmitButton = (Button) findViewById(R.id.bt_message_transmit);
		replyButton = (Button) findViewById(R.id.bt_message_reply);
		backButton = (Button) findViewById(R.id.bt_message_back);
		// The "message" extra must be present, because every line below reads from it.
		message = (MessageBean) getIntent().getSerializableExtra(
				"message");
		titleView.setText(ContactQueries.getNameByPhone(this,
				message.getAddress()));
		Drawable drawable = getResources().getDrawable(
				R.drawable.message_received_light);
		// The received icon is the default, so any type other than SEND, including an unset type,
		// shows it.
		if (message.getType() == MessageBean.MessageType.SEND)
			drawable = getResources().getDrawable(
					R.drawable.message_sent_pending_light);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleView.setCompoundDrawables(drawable, null, null, null);
		dateView.setText(message.getDate());
		contentView.setText(message.getBody());
		backButton.setOnClickListener(this);
		transmitButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default is true, so a caller that leaves this flag out still has the message marked
		// read.
		if (getIntent().getBooleanExtra("is_new_message", true))
			SmsUtil.markSmsRead(this, message.getId());
	}

	@Override
	public void onClick(View view) {
		vibrateIfEnabled();
		switch (view.getId()) {
		case R.id.bt_message_back:
			finish();
			break;
		case R.id.bt_message_transmit:
			Intent intent = new Intent(this, NewMessageActivity.class);
			// Forward pre-fills only the body. Reply, below, pre-fills only the recipient.
			intent.putExtra("sms_body", message.getBody());
			startActivity(intent);
			break;
		case R.id.bt_message_reply:
			Intent intent2 = new Intent(this, NewMessageActivity.class);
			intent2.putExtra("send_to_address", message.getAddress());
			startActivity(intent2);
			break;
		}
	}

}
