/*
 * Sends the same text message to every family number saved in preferences under family_numbers as
 * a JSON list of strings.
 */
package com.bralara.anrystar.sms;

import android.content.Context;
import android.text.TextUtils;

import com.bralara.anrystar.util.JsonUtils;
import com.bralara.anrystar.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyNotifier {

	private SmsSender smsSender = new SmsSender();

	public void notifyFamily(Context context,String content) {
		// 获取亲人号码
		List<String> familyNumbers = this.getFamilyNumbers(context);
		System.out.println(familyNumbers);
		if (familyNumbers != null) {
			for (String number : familyNumbers) {
				System.out.println("电话："+number+",内容："+content);
				smsSender.sendSms(number, content);
			}
		}else {
			System.out.println("亲情号码为空");
		}
	}

	/**
	 * Returns null when the preference is empty or JsonUtils.fromJson gives null. An empty JSON
	 * list comes back as an empty list, so notifyFamily sends nothing and does not print the
	 * empty-number message.
	 */
	public List<String> getFamilyNumbers(Context context) {
		String familyNumbers = (String)PreferenceHelper.get(context, "family_numbers", "");
		if (!TextUtils.isEmpty(familyNumbers)) {
			ArrayList<String> numbers = JsonUtils.fromJson(familyNumbers, new FamilyNumbersToken().getType());
			if (numbers != null) {
				return numbers;
			}
		}
		return null;
	}
}
