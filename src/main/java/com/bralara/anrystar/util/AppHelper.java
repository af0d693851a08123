/*
 * Static helpers over the package manager, telephony and HTTP. On the update path, fetchUpdateInfo
 * caches the raw JSON in AppSettings; hasNewVersion later parses that cache and compares its
 * version with the installed versionName through compareVersions; downloadFile then fetches the
 * APK named there. The default-home helpers all go through resolveHome, which asks the package
 * manager for the activity that answers the HOME intent by default.
 */
package com.bralara.anrystar.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bralara.anrystar.domain.AppInfo;
import com.bralara.anrystar.domain.Netapp;
import com.bralara.anrystar.domain.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * This app and the others on the device: versions and updates, the default home, launching.
 */
public class AppHelper {

	public static String getVersionName(Context context) {
		try {
			// Reads the installed versionName; a missing package gives "" instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppLabel(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static Drawable getAppIcon(Context context) {
		return context.getApplicationInfo().loadIcon(context.getPackageManager());
	}

	/** The cached update info names a newer version than the installed one. */
	public static boolean hasNewVersion(Context context) {
		String infoJson = AppSettings.getInstance(context).getUpdateInfo();
		// No cached JSON yet, as before the first successful fetch, means no new version.
		if (TextUtils.isEmpty(infoJson)) {
			return false;
		}
		UpdateInfo info = JsonUtils.fromJson(infoJson, new UpdateInfoTypeToken().getType());
		return info != null && info.getVersion() != null
				&& compareVersions(info.getVersion(), getVersionName(context)) > 0;
	}

	/** No urgency is given by the update info, so a newer cached version is all that tells. */
	public static boolean needsUrgentUpdate(Context context) {
		return hasNewVersion(context);
	}

	/**
	 * Compares dotted versions part by part as integers and pads the shorter one with 0: "1.10"
	 * against "1.9" gives 1 because 10 > 9, and "2.0" against "2" gives 0. Returns -1, 0 or 1.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Each non-digit becomes the digit 0, so "2b" is read as 20.
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Asks the update server; the answer is cached. Null on any failure. */
	public static UpdateInfo fetchUpdateInfo(Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.getUpdateUrl()).openConnection();
			// Ten-second connect and read timeouts keep a scheduled check from hanging.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String json = new String(StreamUtils.readStreamToBytes(conn.getInputStream()), "UTF-8");
			UpdateInfo info = JsonUtils.fromJson(json, new UpdateInfoTypeToken().getType());
			// The answer is cached only when it parses, so an unparseable answer leaves the
			// earlier cached info in place.
			if (info != null) {
				AppSettings.getInstance(context).setUpdateInfo(json);
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Downloads url into path, showing the progress in KB. */
	public static File downloadFile(String url, String path, ProgressDialog progressDialog) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		// Whole kilobytes: 5,300,000 bytes gives a max of 5175, and an unknown length of -1 gives
		// 0.
		progressDialog.setMax(conn.getContentLength() / 1024);
		File file = new File(path);
		InputStream in = conn.getInputStream();
		// Creates or truncates the file at path; its folder must already exist, which getCacheDir
		// ensures.
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		// Progress is the bytes read so far divided by 1024, updated after every buffer of at most
		// 1024 bytes.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			total += len;
			progressDialog.setProgress(total / 1024);
		}
		out.close();
		in.close();
		return file;
	}

	/** This app is the default home. */
	public static boolean hasDefaultHomeApp(Context context) {
		ResolveInfo home = resolveHome(context);
		// True only when the default HOME activity belongs to this package; no resolvable activity
		// gives false.
		return home != null && context.getPackageName().equals(home.activityInfo.packageName);
	}

	/** The package of another launcher that is the default home; null when there is none. */
	public static String getLauncherPackage(Context context) {
		ResolveInfo home = resolveHome(context);
		if (home == null || home.activityInfo == null) {
			return null;
		}
		String pkg = home.activityInfo.packageName;
		// The "android" package and this app both count as no other launcher.
		if ("android".equals(pkg) || context.getPackageName().equals(pkg)) {
			return null;
		}
		return pkg;
	}

	private static ResolveInfo resolveHome(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY limits the match to activities that declare the default category.
		return context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
	}

	public static void openAppDetails(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", packageName, null));
		context.startActivity(intent);
	}

	/** Not one of the vendor ROMs (Xiaomi, Huawei) whose default-home steps differ. */
	public static boolean isNotVendorDevice() {
		String maker = Build.MANUFACTURER.toLowerCase();
		// Lower-cased first, so the check ignores case.
		return !maker.contains("xiaomi") && !maker.contains("huawei");
	}

	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a ready SIM counts; absent, locked or unknown states all give false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package isn't installed or has no launcher activity, and then nothing is
		// started.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The packages of the apps that use the internet. */
	public static Set<String> getInternetPackages(Context context) {
		// A set, so a package listed twice by getInternetApps appears only once.
		Set<String> packages = new HashSet<String>();
		for (Netapp app : SystemDataUtil.getInternetApps(context)) {
			packages.add(app.getPackageName());
		}
		return packages;
	}

	public static AppInfo getLauncherAppInfo(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		AppInfo app = new AppInfo();
		app.setPackagename(packageName);
		// Only the first matching launcher activity is used; when there is none, the returned
		// AppInfo carries just the package name.
		for (ResolveInfo resolve : pm.queryIntentActivities(main, 0)) {
			app.setAppName(resolve.loadLabel(pm).toString());
			app.setIcon(resolve.loadIcon(pm));
			app.setName(resolve.activityInfo.name);
			break;
		}
		return app;
	}
}
