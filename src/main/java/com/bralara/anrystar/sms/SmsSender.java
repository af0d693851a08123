/*
 * Sends plain text messages through the default SmsManager.
 */
package com.bralara.anrystar.sms;

import android.telephony.SmsManager;

import java.util.List;

/**
 * 短信发送
 *  
 */
public class SmsSender {

	/**
	 * 发送短信
	 * 
	 * @param phoneNumber 发送对象的手机号码
	 * @param message 发送的短信
	 */
	public void sendSms(String phoneNumber, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// 对短信内容进行分割
		List<String> contents = smsManager.divideMessage(message);
		for (String content : contents) {
			smsManager.sendTextMessage(phoneNumber, null, content, null, null);
		}
	}
}
