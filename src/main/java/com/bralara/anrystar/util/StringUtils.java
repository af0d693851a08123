package com.bralara.anrystar.util;

import android.text.TextUtils;

public class StringUtils {

	/** 全是数字且不为空。 */
	public static boolean isNumeric(String text) {
		return !isEmpty(text) && TextUtils.isDigitsOnly(text);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}
}
