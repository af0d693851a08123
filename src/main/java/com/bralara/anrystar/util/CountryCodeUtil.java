/*
 * Only a leading code is handled; numbers with any other prefix come back unchanged, and null
 * stays null.
 */
package com.bralara.anrystar.util;

/**
 * 去掉号码前的国家码（+86 或 0086）
 */
public class CountryCodeUtil {

	public static String stripCountryCode(String number) {
		if (number == null) {
			return null;
		}
		if (number.startsWith("+86")) {
			return number.substring(3);
		}
		if (number.startsWith("0086")) {
			return number.substring(4);
		}
		return number;
	}

	/** The number itself and its forms after a +86 or 0086 country code. */
	public static String[] withCountryCodes(String number) {
		// For example, "123456" gives "123456", "+86123456" and "0086123456".
		return new String[] { number, "+86" + number, "0086" + number };
	}
}
