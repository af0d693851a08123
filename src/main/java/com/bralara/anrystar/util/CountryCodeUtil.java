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
}
