/*
 * Converts between Bitmaps and PNG bytes and reshapes photos; each method returns a new Bitmap or
 * a new array, and toBitmap and the reshaping methods return null for null input.
 */
package com.bralara.anrystar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.ByteArrayOutputStream;

/**
 * Contact photos: stored as PNG bytes, shown scaled or round.
 */
public class ImageUtils {

	private static final int PHOTO_SIZE = 200;

	public static Bitmap toBitmap(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Scales the photo to the size the contact screens show. */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Both sides are forced to 200, so the aspect ratio is not kept: 400 by 300 becomes 200 by
		// 200.
		return Bitmap.createScaledBitmap(bitmap, PHOTO_SIZE, PHOTO_SIZE, true);
	}

	/** The photo cut to a circle. */
	public static Bitmap roundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn; because the bitmap is
		// drawn at 0,0, a 300 by 200 photo keeps its left 200 by 200 square.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
