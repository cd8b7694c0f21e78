/*
 * Pads a bitmap into a square filled with one color, centering the original along its shorter
 * side.
 */
package com.syteto.CropClasses;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

	public static Bitmap addPadding(Bitmap bmp, int color)
    {
		
		Bitmap bitmap = null;
		
		// A null input returns null instead of throwing.
		if(bmp==null)
			return bitmap;
		
        int biggerParam = Math.max(bmp.getWidth(), bmp.getHeight());

        bitmap = Bitmap.createBitmap(biggerParam, biggerParam, bmp.getConfig());

        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        // For a 400x300 bitmap the square is 400x400, with top = (400-300)/2 = 50 and left = 0; a
        // square input gets 0 for both.
        int top = bmp.getHeight() > bmp.getWidth() ? 0 : (bmp.getWidth() - bmp.getHeight()) / 2;            
        int left = bmp.getWidth() > bmp.getHeight() ? 0 : (bmp.getHeight() - bmp.getWidth()) / 2;

        canvas.drawBitmap(bmp, left, top, null);

        return bitmap;
    }
}
