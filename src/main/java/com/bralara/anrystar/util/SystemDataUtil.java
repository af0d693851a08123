/*
 * Gathers device data from content providers and from the package, activity and Wi-Fi services
 * into the app's domain objects. Contacts are merged by display name in two passes: one over
 * contact rows, then one over phone rows keyed by contact id. Call logs are matched against the
 * number forms from CountryCodeUtil. The app lists come from the package manager and recent tasks;
 * the last launcher and recent lists are also kept in static fields for other callers.
 */
package com.bralara.anrystar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.domain.CallLogBean;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.domain.Netapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what the device holds: contacts, calls, installed apps, Wi-Fi networks.
 */
public class SystemDataUtil {

	/** Settings the user still has to make while they hold no value. */
	public static String[] configKeys = { "wifi", "family_numbers" };

	/**
	 * Each call to getRunningAndLauncherApps replaces these lists rather than clearing them; both
	 * are empty until the first call.
	 */
	public static List<AppInfo> recentAppList = new ArrayList<AppInfo>();
	public static List<AppInfo> launcherAppList = new ArrayList<AppInfo>();

	/**
	 * One item per display name, holding every contact id of that name and all their numbers.
	 */
	public static List<ContactItem> getContactsList(Context context) {
		// byName merges contacts that share a display name; byId points every contact id at its
		// merged item so that phone rows can find it. Both maps are linked, so the result follows
		// the display-name sort order.
		Map<String, ContactItem> byName = new LinkedHashMap<String, ContactItem>();
		Map<Integer, ContactItem> byId = new LinkedHashMap<Integer, ContactItem>();
		Cursor contacts = context.getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, Contacts.DISPLAY_NAME);
		if (contacts != null) {
			while (contacts.moveToNext()) {
				int id = contacts.getInt(0);
				String name = contacts.getString(1);
				ContactItem item = byName.get(name);
				if (item == null) {
					item = new ContactItem(name);
					// The first id seen for a name becomes contactId, and every id, that one
					// included, joins the set: ids 4 and 9 both named 张三 give one item with
					// contactId 4 and the set {4, 9}.
					item.setContactId(id);
					byName.put(name, item);
				}
				item.addContactidSet(id);
				byId.put(id, item);
			}
			contacts.close();
		}
		Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null, null);
		if (phones != null) {
			while (phones.moveToNext()) {
				// A phone row whose contact id did not appear in the first query is skipped.
				ContactItem item = byId.get(phones.getInt(0));
				if (item != null) {
					// The first number seen becomes phoneNumber; every number, the first included,
					// is also passed to addPhoneNumber.
					if (item.getPhoneNumber().length() == 0) {
						item.setPhoneNumber(phones.getString(1));
					}
					item.addPhoneNumber(phones.getString(1));
				}
			}
			phones.close();
		}
		return new ArrayList<ContactItem>(byName.values());
	}

	/**
	 * The calls of a number, newest first, matched as the delete matches them; none for a null
	 * or empty (private) number.
	 */
	public static List<CallLogBean> getCallLogs(Context context, String number) {
		List<CallLogBean> calls = new ArrayList<CallLogBean>();
		if (number == null || number.length() == 0) {
			return calls;
		}
		// withCountryCodes must give exactly three values, one for each placeholder in the in
		// clause.
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
						CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				CallLog.Calls.NUMBER + " in (?, ?, ?)", CountryCodeUtil.withCountryCodes(number),
				CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CallLogBean call = new CallLogBean();
				call.setNumber(cursor.getString(0));
				call.setName(cursor.getString(1));
				call.setDate(cursor.getLong(2));
				call.setType(cursor.getInt(3));
				call.setDuration(cursor.getLong(4));
				calls.add(call);
			}
			cursor.close();
		}
		return calls;
	}

	/** The installed apps, other than this one, that ask for internet access. */
	public static List<Netapp> getInternetApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<Netapp> apps = new ArrayList<Netapp>();
		// GET_PERMISSIONS fills requestedPermissions; it is null for a package that requests none,
		// hence the null check.
		for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (info.requestedPermissions != null && !info.packageName.equals(context.getPackageName())
					&& Arrays.asList(info.requestedPermissions).contains(android.Manifest.permission.INTERNET)) {
				Netapp app = new Netapp();
				app.setPackageName(info.packageName);
				app.setAppName(info.applicationInfo.loadLabel(pm).toString());
				app.setIcon(info.applicationInfo.loadIcon(pm));
				apps.add(app);
			}
		}
		return apps;
	}

	/**
	 * The recently used apps followed by all launcher apps; the two parts are kept in
	 * recentAppList and launcherAppList.
	 */
	public static List<AppInfo> getRunningAndLauncherApps(Context context) {
		PackageManager pm = context.getPackageManager();
		// MAIN with LAUNCHER finds every activity shown in the launcher, so an app with two such
		// activities gives two entries.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> launcher = new ArrayList<AppInfo>();
		for (ResolveInfo resolve : pm.queryIntentActivities(main, 0)) {
			AppInfo app = new AppInfo();
			app.setAppName(resolve.loadLabel(pm).toString());
			app.setIcon(resolve.loadIcon(pm));
			app.setPackagename(resolve.activityInfo.packageName);
			app.setName(resolve.activityInfo.name);
			launcher.add(app);
		}
		List<AppInfo> recent = new ArrayList<AppInfo>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
			// A task with no component gives a null package, which matches no launcher entry.
			String pkg = task.baseIntent.getComponent() == null ? null : task.baseIntent.getComponent().getPackageName();
			for (AppInfo app : launcher) {
				// The entries added are the same objects held in launcher, so contains keeps a
				// second task of the same app from adding the same entry twice.
				if (app.getPackagename().equals(pkg) && !recent.contains(app)) {
					recent.add(app);
					break;
				}
			}
		}
		recentAppList = recent;
		launcherAppList = launcher;
		// Recent apps appear twice in the result: with launcher [A, B, C] and recent [B], the
		// result is [B, A, B, C].
		List<AppInfo> all = new ArrayList<AppInfo>(recent);
		all.addAll(launcher);
		return all;
	}

	public static boolean hasConfiguredWifi(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
		// A null list is treated like an empty one, as no configured network.
		return networks != null && !networks.isEmpty();
	}

	/** Installed clock and alarm apps. */
	public static ArrayList<String> getClockAppPackages(Context context) {
		ArrayList<String> packages = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// The match is made on the lowercased package name only, so a package named
			// x.y.AlarmPro matches, while a clock app whose package name holds neither word is
			// missed.
			String name = info.packageName.toLowerCase();
			if (name.contains("clock") || name.contains("alarm")) {
				packages.add(info.packageName);
			}
		}
		return packages;
	}
}
