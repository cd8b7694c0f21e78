package com.syteto.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The picture effects of FXActivity. Each method reads the source pixels and returns a new
 * ARGB_8888 bitmap of the same size; the source is left as it was and every pixel keeps its alpha.
 */
public class ImageFilters {

	/** Computes one output pixel from the source pixel at x, y. */
	private interface PixelOp {
		int apply(int pixel, int x, int y);
	}

	/** Runs op over every pixel of src into a new bitmap. */
	private static Bitmap map(Bitmap src, PixelOp op) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = op.apply(in[y * w + x], x, y);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 3x3 convolution: each channel is the kernel-weighted sum of its neighbours divided by
	 * divisor. Edge pixels reuse the nearest row or column.
	 */
	private static Bitmap convolve(Bitmap src, final int[] kernel, final int divisor) {
		final int w = src.getWidth();
		final int h = src.getHeight();
		final int[] in = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		return map(src, (p, x, y) -> {
			int r = 0, g = 0, b = 0;
			for (int k = 0; k < 9; k++) {
				int q = in[clamp(y + k / 3 - 1, 0, h - 1) * w + clamp(x + k % 3 - 1, 0, w - 1)];
				r += kernel[k] * Color.red(q);
				g += kernel[k] * Color.green(q);
				b += kernel[k] * Color.blue(q);
			}
			return rgb(p, (double) r / divisor, (double) g / divisor, (double) b / divisor);
		});
	}

	private static int clamp(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}

	/** The colour r, g, b, each clamped to 0..255, with the alpha of pixel. */
	private static int rgb(int pixel, double r, double g, double b) {
		return Color.argb(Color.alpha(pixel), clamp((int) Math.round(r), 0, 255),
				clamp((int) Math.round(g), 0, 255), clamp((int) Math.round(b), 0, 255));
	}

	private static double lum(int p) {
		return 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
	}

	/** Grey by luminance (0.299 r + 0.587 g + 0.114 b). */
	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, (p, x, y) -> rgb(p, lum(p), lum(p), lum(p)));
	}

	/** Grey lifted by depth, then each channel scaled by its factor, so one colour tones it. */
	public Bitmap applySepiaToningEffect(Bitmap src, final int depth, final double red,
			final double green, final double blue) {
		return map(src, (p, x, y) -> {
			double grey = lum(p) + depth;
			return rgb(p, grey * red, grey * green, grey * blue);
		});
	}

	/** Stretches each channel away from mid grey; value 0 keeps the picture, 100 doubles it. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		final double c = (100 + value) / 100;
		return map(src, (p, x, y) -> rgb(p, (Color.red(p) - 128) * c + 128,
				(Color.green(p) - 128) * c + 128, (Color.blue(p) - 128) * c + 128));
	}

	/** Adds value to each channel, clamped at 0 and 255. */
	public Bitmap applyBrightnessEffect(Bitmap src, final int value) {
		return map(src, (p, x, y) -> rgb(p, Color.red(p) + value, Color.green(p) + value,
				Color.blue(p) + value));
	}

	/** Gamma per channel: 255 * (c / 255) ^ (1 / gamma); a gamma above 1 lightens. */
	public Bitmap applyGammaEffect(Bitmap src, final double red, final double green,
			final double blue) {
		return map(src, (p, x, y) -> rgb(p, 255 * Math.pow(Color.red(p) / 255.0, 1 / red),
				255 * Math.pow(Color.green(p) / 255.0, 1 / green),
				255 * Math.pow(Color.blue(p) / 255.0, 1 / blue)));
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16);
	}

	/** Rounds each channel down to a multiple of bitOffset. */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, final int bitOffset) {
		return map(src, (p, x, y) -> rgb(p, Color.red(p) / bitOffset * bitOffset,
				Color.green(p) / bitOffset * bitOffset, Color.blue(p) / bitOffset * bitOffset));
	}

	/** Keeps only the channels present in colour (CYAN drops red, GREEN keeps green). */
	public Bitmap applyShadingFilter(Bitmap src, final int colour) {
		return map(src, (p, x, y) -> (p & colour & 0xFFFFFF) | (p & 0xFF000000));
	}

	/** Colours the picture half-way towards its luminance in the hue of degree degrees. */
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		final int t = Color.HSVToColor(new float[] { degree % 360, 1f, 1f });
		return map(src, (p, x, y) -> {
			double l = lum(p) / 255;
			return rgb(p, (Color.red(p) + l * Color.red(t)) / 2,
					(Color.green(p) + l * Color.green(t)) / 2,
					(Color.blue(p) + l * Color.blue(t)) / 2);
		});
	}

	/** Sharpens: each pixel minus its eight neighbours, the centre weighted 9. */
	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolve(src, new int[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1);
	}

	/** Darkens with the square of the distance from the centre, to 20% in the corners. */
	public Bitmap applyvignette(Bitmap src) {
		final double cx = (src.getWidth() - 1) / 2.0;
		final double cy = (src.getHeight() - 1) / 2.0;
		return map(src, (p, x, y) -> {
			double f = 1 - 0.8 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / (cx * cx + cy * cy);
			return rgb(p, Color.red(p) * f, Color.green(p) * f, Color.blue(p) * f);
		});
	}

	/** Four levels per channel: 0, 85, 170, 255. */
	public Bitmap applyQuantizeFilter(Bitmap src) {
		return map(src, (p, x, y) -> rgb(p, Color.red(p) / 64 * 85, Color.green(p) / 64 * 85,
				Color.blue(p) / 64 * 85));
	}

	/** Four flat colours chosen by brightness, dark navy to yellow. */
	public Bitmap setPopArtGradientFromBitmap(Bitmap src) {
		final int[] palette = { 0x1A0A5E, 0xE0197D, 0xFF8C00, 0xFFF200 };
		return map(src, (p, x, y) -> (palette[(int) lum(p) / 64] & 0xFFFFFF) | (p & 0xFF000000));
	}

	/** Grey by the brightest channel, lighter than the luminance grey. */
	public Bitmap applyGrayScale(Bitmap src) {
		return map(src, (p, x, y) -> {
			int m = Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p)));
			return rgb(p, m, m, m);
		});
	}

	/** Marble: rows shifted sideways by a wave and a random jitter into vein-like streaks. */
	public Bitmap applyMarbelFilter(Bitmap src) {
		final int w = src.getWidth();
		final int[] in = new int[w * src.getHeight()];
		src.getPixels(in, 0, w, 0, 0, w, src.getHeight());
		final Random random = new Random();
		return map(src, (p, x, y) -> {
			int dx = (int) (4 * Math.sin((x + y) / 6.0) + random.nextInt(5) - 2);
			return (in[y * w + clamp(x + dx, 0, w - 1)] & 0xFFFFFF) | (p & 0xFF000000);
		});
	}

	/** Pixels darker than a random threshold around mid grey turn black; the rest stay. */
	public Bitmap applyBlackFilter(Bitmap src) {
		final Random random = new Random();
		return map(src, (p, x, y) -> lum(p) < 96 + random.nextInt(64) ? p & 0xFF000000 : p);
	}

	/** Flea: about one pixel in six becomes a white speck. */
	public Bitmap applyFleaEffect(Bitmap src) {
		final Random random = new Random();
		return map(src, (p, x, y) -> random.nextInt(6) == 0 ? p | 0xFFFFFF : p);
	}

	/** Rotates each pixel's hue by hue degrees, keeping saturation and value. */
	public Bitmap changeHue(Bitmap src, final float hue) {
		return map(src, (p, x, y) -> {
			float[] hsv = new float[3];
			Color.colorToHSV(p, hsv);
			hsv[0] = ((hsv[0] + hue) % 360 + 360) % 360;
			return Color.HSVToColor(Color.alpha(p), hsv);
		});
	}
}
