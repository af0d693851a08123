/*
 * Text checks built on Android's TextUtils, plus a test against the text a List prints.
 */
package com.bralara.anrystar.util;

import android.text.TextUtils;

import java.util.Arrays;

public class StringUtils {

	/** 全是数字且不为空。 */
	public static boolean isNumeric(String text) {
		// isDigitsOnly is true for "", so emptiness is checked first: "" gives false, "123" gives
		// true.
		return !isEmpty(text) && TextUtils.isDigitsOnly(text);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/** A list's text ("[a, b]") holds entry as a whole entry, not as part of one. */
	public static boolean listTextContains(String listText, String entry) {
		// This drops the first and last characters and splits on ", ": in "[a, bc]", "b" is not
		// found but "bc" is.
		return Arrays.asList(listText.substring(1, listText.length() - 1).split(", ")).contains(entry);
	}
}
