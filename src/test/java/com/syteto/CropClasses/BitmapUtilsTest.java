/*
 * Checks, under Robolectric, that BitmapUtils.addPadding puts a non-square bitmap on a square
 * whose side is its longer edge, centres the picture on the shorter axis, and returns null for a
 * null bitmap.
 */
package com.syteto.CropClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	@Test
	public void addPaddingCentresThePictureOnASquare() {
		Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		wide.setPixel(0, 0, Color.RED);
		Bitmap square = BitmapUtils.addPadding(wide, Color.WHITE);
		assertEquals(40, square.getWidth());
		assertEquals(40, square.getHeight());
		// The 40 by 20 picture gets (40 - 20) / 2 = 10 rows of padding above it, so its red
		// top-left pixel lands at (0, 10).
		assertEquals(Color.RED, square.getPixel(0, 10));

		Bitmap tall = Bitmap.createBitmap(10, 30, Bitmap.Config.ARGB_8888);
		tall.setPixel(0, 0, Color.BLUE);
		// The 10 by 30 picture gets (30 - 10) / 2 = 10 columns on the left, so its blue corner
		// moves to (10, 0).
		assertEquals(Color.BLUE, BitmapUtils.addPadding(tall, Color.WHITE).getPixel(10, 0));
		assertNull(BitmapUtils.addPadding(null, Color.WHITE));
	}
}
