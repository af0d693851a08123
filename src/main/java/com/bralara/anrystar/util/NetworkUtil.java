/*
 * Reads connectivity and telephony state and switches Wi-Fi and mobile data; every call looks up
 * its system service again from the context passed in, so nothing is kept between calls.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Wi-Fi and mobile data state and switches.
 */
public class NetworkUtil {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// On a device without Wi-Fi this is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isMobileDataEnabled(Context context) {
		return telephony(context).isDataEnabled();
	}

	public static void enableMobileData(Context context) {
		setMobileData(context, true);
	}

	public static void disableMobileData(Context context) {
		setMobileData(context, false);
	}

	public static void enableWifi(Context context) {
		// The application context is used for WifiManager so that the manager does not hold on to
		// an Activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
	}

	/**
	 * A hidden platform call: it needs the phone's system permission, and where that is lacking
	 * the state stays as it is.
	 */
	private static void setMobileData(Context context, boolean enabled) {
		try {
			telephony(context).setDataEnabled(enabled);
		} catch (SecurityException e) {
			// Only a SecurityException is caught; the stack trace is printed and the caller gets
			// no sign of the failure.
			e.printStackTrace();
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
