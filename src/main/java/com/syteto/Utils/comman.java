package com.syteto.Utils;

import android.content.Context;
import android.graphics.Bitmap;

public class comman {

	public static final int THUMB_SIZE = 100;

	/*
	 * Scales a pattern down so that its longer side is THUMB_SIZE.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		return scale(bitmap, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
	}

	/*
	 * True when the app was installed by the store.
	 */
	public static boolean isStoreVersion(Context context) {
		return "com.android.vending".equals(context.getPackageManager()
				.getInstallerPackageName(context.getPackageName()));
	}

	/*
	 * Scales a bitmap made for a screen size wide to this screen's width.
	 */
	public static Bitmap getResize(Bitmap bitmap, Context context, int size) {
		return scale(bitmap, (float) context.getResources().getDisplayMetrics().widthPixels / size);
	}

	/*
	 * The bitmap with both sides multiplied by scale, filtered.
	 */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
