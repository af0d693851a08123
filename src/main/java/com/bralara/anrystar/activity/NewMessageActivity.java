/*
 * Composes and sends one SMS. The recipient and text can be prefilled from the launching intent
 * (an smsto: URI, "sms_body", "send_to_address"), or the recipient can be picked in
 * SelectContactActivity, which answers request code 100 with a ContactItem under "contact_item".
 * sendSms requires a numeric number and non-empty text, sends the text through SmsManager,
 * finishes the activity, and then writes a copy to the sent SMS box. A KeyboardLayoutListener on
 * the root layout and a NewMessageHandler are built with this activity.
 */
package com.bralara.anrystar.activity;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.ContactQueries;
import com.bralara.anrystar.util.CountryCodeUtil;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.StringUtils;

import java.util.ArrayList;

public class NewMessageActivity extends BaseActivity implements View.OnClickListener {

	int rootViewHeight;
	private Button sendButton;
	private TextView phoneNumberText;
	private TextView messageText;
	private Button chooseContactsButton;
	private Button backButton;
	LinearLayout rootLayout;
	private final int requestCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message2);
		phoneNumberText = (TextView) findViewById(R.id.et_phone_num);
		messageText = (TextView) findViewById(R.id.et_message_text);
		chooseContactsButton = (Button) findViewById(R.id.bt_choose_contacts);
		backButton = (Button) findViewById(R.id.bt_new_message_back);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
				
		sendButton = (Button) findViewById(R.id.bt_send);
		
		sendButton.setOnClickListener(this);
		chooseContactsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The listener is called on every layout pass of the root view tree.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		initFromIntent();
	}
	
	private void initFromIntent(){
		Intent i = getIntent();
		
		// Only ACTION_SENDTO takes the number from the intent's data; other actions ignore it.
		if(Intent.ACTION_SENDTO.equals(i.getAction())){
			// Strips the scheme prefix, e.g. "smsto:12345" gives "12345", and the number field is
			// then hidden.
			String number = i.getDataString().replace("smsto:", "");
			if(number!=null){
				phoneNumberText.setText(number);
				phoneNumberText.setVisibility(View.GONE);
			}
		}
		
		// Read for any action, so a body can be prefilled with or without a number.
		String message = i.getStringExtra("sms_body");
		if(message!=null){
			messageText.setText(message);
		}
		
		// Runs after the smsto: branch, so when both are present this number wins; the button
		// shows the name looked up for it.
		String sendTo = i.getStringExtra("send_to_address");
		if(sendTo!=null){
			chooseContactsButton.setText(ContactQueries.getNameByPhone(this, sendTo));
			phoneNumberText.setText(sendTo);
			phoneNumberText.setVisibility(View.GONE);
			messageText.requestFocus();
		}
	}

	Handler handler = new NewMessageHandler(this);

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_choose_contacts:
			intent = new Intent(NewMessageActivity.this,SelectContactActivity.class);
			intent.putExtra("isSelect", true);
			startActivityForResult(intent, 100);
			break;
		case R.id.bt_new_message_back:
			finish();
			break;
		case R.id.bt_send:
			sendSms();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without setting a result, e.g. on back; only the
		// request code is checked, not the result code.
		if(null!=data){
			if(requestCode==100){// 联系人选择返回
				ContactItem contactItem = (ContactItem) data.getSerializableExtra("contact_item");
				if(contactItem!=null){
					chooseContactsButton.setText(contactItem.getName());
					// All but digits and a plus are stripped, then a +86 or 0086 country code, e.g.
					// "+86 (138) 0000-1111" becomes "13800001111", so the number is all digits when
					// sendSms checks it.
					String number = CountryCodeUtil.stripCountryCode(contactItem.getPhoneNumber().replaceAll("[^0-9+]", ""));
					phoneNumberText.setText(number);
					messageText.requestFocus();
				}
			}
		}
	}
	private void sendSms() {
		// The same PendingIntent, with request code 0 and no flags, is used for every part, so
		// each sent part triggers this one broadcast action.
		Intent sendIntent = new Intent("com.bralara.anrystar.sendmessage.success");
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, sendIntent, 0);
		String phoneNum = phoneNumberText.getText().toString();
		String text = messageText.getText().toString();
		
		if (!StringUtils.isNumeric(phoneNum)) { // 判断电话号码是否为数字
			CustomToast.makeToast(this, R.string.phone_num_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(text)) { // 判断短信内容是否为空
			CustomToast.makeToast(this, R.string.phone_num_message_isnull, Toast.LENGTH_SHORT).show();
			return;
		}
		
		SmsManager smsManager = SmsManager.getDefault();
		if(smsManager!=null){
			// divideMessage splits text longer than one SMS. The parts go as one multipart message,
			// with no delivery report.
			ArrayList<String> list = smsManager.divideMessage(text); 
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			// One sent intent per part, so both lists have the same length, e.g. a text split into
			// 3 parts gets 3 entries of pi.
			for(String msgText:list){  
			    sentIntents.add(pi);
			}
			smsManager.sendMultipartTextMessage(phoneNum, null, list, sentIntents, null);
			
			// finish only schedules closing, so the insert below still runs in this call.
			finish();
			try{
				// 保存短信到手机.发件箱
				ContentValues values = new ContentValues();
				// The stored date is milliseconds since the epoch, and the message is stored as
				// unread and of the sent type.
				values.put("date", System.currentTimeMillis());
				values.put("read", 0);
				values.put("type", Sms.MESSAGE_TYPE_SENT);
				values.put("address", phoneNum);
				values.put("body", text);
				getContentResolver().insert(Uri.parse("content://sms/sent"), values);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Shown when SmsManager.getDefault gives null; nothing is sent or stored.
			CustomToast.makeToast(this, R.string.send_error, Toast.LENGTH_SHORT).show();
		}	
	}

}
