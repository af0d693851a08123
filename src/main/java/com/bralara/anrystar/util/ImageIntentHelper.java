/*
 * Builds a timestamped photo file name and the crop-request Intent for the camera crop action;
 * nothing here starts an activity.
 */
package com.bralara.anrystar.util;

import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件名与裁剪头像的 Intent
 */
public class ImageIntentHelper {

	/** 以拍照时间命名，如 IMG_20240101_120000.jpg */
	public static String newPhotoFileName() {
		// The quoted parts are literal text, and Locale.US keeps the digits ASCII whatever the
		// device locale.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.US).format(new Date());
	}

	/** 裁剪为正方形，结果以 "data" 返回 */
	public static Intent cropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 200 by 200 pixels, the same size that ImageUtils scales photos to.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}
}
