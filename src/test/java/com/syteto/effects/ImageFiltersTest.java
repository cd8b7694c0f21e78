/*
 * Checks the ImageFilters effects on small generated bitmaps under Robolectric. The pic and px
 * helpers build and read whole pixel arrays. The point filters are checked pixel by pixel against
 * a per-channel rule, and every filter must keep alpha and leave its source untouched. The tone
 * filters are checked on flat grey for the direction of their change. The convolutions are checked
 * on a single white dot, and every effect offered as a thumbnail must differ from every other.
 */
package com.syteto.effects;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	ImageFilters f = new ImageFilters();

	/**
	 * With no colours given, the pixels vary in every channel, and each index divisible by 5 gets
	 * alpha 0x80, so alpha is also checked on half-transparent pixels. With colours given, they
	 * repeat in row-major order.
	 */
	static Bitmap pic(int w, int h, int... colours) {
		int[] p = new int[w * h];
		for (int i = 0; i < p.length; i++)
			p[i] = colours.length > 0 ? colours[i % colours.length]
					: Color.argb(i % 5 == 0 ? 0x80 : 255, i * 37 % 256, i * 91 % 256, i * 13 % 256);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, w, 0, 0, w, h);
		return b;
	}

	static int[] px(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void pointFiltersChangeEachPixelAsNamedAndKeepAlpha() {
		Bitmap src = pic(8, 6);
		int[] in = px(src);
		int[][] out = { px(f.applyGreyscaleEffect(src)), px(f.applyGrayScale(src)),
				px(f.applyBrightnessEffect(src, 80)), px(f.applyDecreaseColorDepthEffect(src, 10)),
				px(f.applyQuantizeFilter(src)), px(f.applyShadingFilter(src, Color.CYAN)) };
		for (int i = 0; i < in.length; i++) {
			int p = in[i];
			for (int[] o : out)
				assertEquals(Color.alpha(p), Color.alpha(o[i]));
			// Only the first two outputs, applyGreyscaleEffect and applyGrayScale, must have equal
			// red, green and blue.
			for (int k = 0; k < 2; k++)
				assertTrue(Color.red(out[k][i]) == Color.green(out[k][i]) && Color.green(out[k][i]) == Color.blue(out[k][i]));
			// applyGrayScale uses the largest of the three channels, so a pixel of (37, 91, 13)
			// becomes 91 in every channel.
			assertEquals(Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))), Color.red(out[1][i]));
			assertEquals(Math.min(255, Color.red(p) + 80), Color.red(out[2][i]));
			assertEquals(Math.min(255, Color.blue(p) + 80), Color.blue(out[2][i]));
			// Colour depth 10 rounds each channel down to a multiple of 10, so 91 becomes 90.
			assertEquals(Color.green(p) / 10 * 10, Color.green(out[3][i]));
			// After quantizing, red is a multiple of 85, so it can only be 0, 85, 170 or 255.
			assertEquals(0, Color.red(out[4][i]) % 85);
			// Color.CYAN is 0xFF00FFFF, so shading with it clears red and keeps alpha, green and
			// blue exactly.
			assertEquals(p & 0xFF00FFFF, out[5][i]);
		}
		// The filters must return new bitmaps and must not write into the source.
		assertArrayEquals(in, px(src));
		// Tint and hue work in degrees: a hue turn of 120 takes pure red to pure green.
		assertEquals(Color.GREEN, px(f.changeHue(pic(1, 1, Color.RED), 120f))[0]);
		int g = px(f.applyTintEffect(pic(1, 1, Color.GRAY), 120))[0];
		assertTrue(Color.green(g) > Color.red(g) && Color.red(g) == Color.blue(g));
	}

	@Test
	public void toneFiltersPushChannelsTheNamedWay() {
		int mid = Color.rgb(100, 100, 100);
		Bitmap grey = pic(5, 5, mid);
		// Sepia toning of a neutral grey must give red above green and green above blue.
		int s = px(f.applySepiaToningEffect(grey, 10, 1.5, 0.6, 0.12))[0];
		assertTrue(Color.red(s) > Color.green(s) && Color.green(s) > Color.blue(s));
		assertTrue(Color.red(px(f.applyGammaEffect(grey, 1.8, 1.8, 1.8))[0]) > 100);
		assertTrue(Color.red(px(f.applyContrastEffect(grey, 70))[0]) < 100);
		int[] v = px(f.applyvignette(grey));
		// In the 5 by 5 picture, index 12 is the centre (2, 2), which the vignette leaves as it
		// is, while the corner at index 0 drops below 50.
		assertEquals(mid, v[12]);
		assertTrue(Color.red(v[0]) < 50);
		// Every thumbnail FXActivity offers looks different from the others.
		Bitmap src = pic(10, 10);
		Bitmap[] all = { src, f.applyGreyscaleEffect(src), f.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12),
				f.applySepiaToningEffect(src, 10, 0.88, 2.45, 1.43), f.applySepiaToningEffect(src, 10, 1.2, 0.87, 2.1),
				f.applyContrastEffect(src, 70), f.applyBrightnessEffect(src, 80), f.applyGammaEffect(src, 1.8, 1.8, 1.8),
				f.applyGaussianBlurEffect(src), f.applyDecreaseColorDepthEffect(src, 10), f.applyShadingFilter(src, Color.YELLOW),
				f.applyTintEffect(src, 100), f.applyMeanRemovalEffect(src), f.applyvignette(src), f.applyQuantizeFilter(src),
				f.applyGammaEffect(src, 2d, 1.8d, 3d), f.setPopArtGradientFromBitmap(src), f.applyGrayScale(src),
				f.applyMarbelFilter(src), f.applyBlackFilter(src), f.applyFleaEffect(src) };
		// The source is in the array too, so each effect must also change the picture.
		for (int i = 0; i < all.length; i++)
			for (int j = 0; j < i; j++)
				assertFalse(i + " same as " + j, Arrays.equals(px(all[i]), px(all[j])));
	}

	@Test
	public void convolutionsWeighNeighbours() {
		Bitmap dot = pic(5, 5, Color.BLACK);
		dot.setPixel(2, 2, Color.WHITE);
		int[] g = px(f.applyGaussianBlurEffect(dot));
		// The results match weights of 4/16 at the centre and 1/16 on the diagonal: 255 * 4 / 16 ≈
		// 64 at index 12, and 255 / 16 ≈ 16 at index 6, which is (1, 1). Index 0 lies outside the
		// 3 by 3 neighbourhood and stays black.
		assertEquals(Color.rgb(64, 64, 64), g[12]);
		assertEquals(Color.rgb(16, 16, 16), g[6]);
		assertEquals(Color.BLACK, g[0]);
		// The colours alternate by index, so centre 12 is 100 and four of its eight neighbours are
		// 120; mean removal pushes it further from them, below 100.
		int[] m = px(f.applyMeanRemovalEffect(pic(5, 5, Color.rgb(100, 100, 100), Color.rgb(120, 120, 120))));
		assertTrue(Color.red(m[12]) < 100);
	}
}
