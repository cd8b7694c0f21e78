package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the platform's RenderScript blur, which Robolectric does not run (its output
 * stays blank). forEach box-blurs the input allocation's bitmap into the output allocation's
 * bitmap over (2 * radius + 1) pixels each way; a radius under 1 copies the pixels as they are.
 * Registered for every test run through shadows= in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
	private Allocation input;
	private float radius = 5f;

	@Implementation
	protected void setInput(Allocation ain) {
		input = ain;
	}

	@Implementation
	protected void setRadius(float radius) {
		this.radius = radius;
	}

	@Implementation
	protected void forEach(Allocation aout) {
		Bitmap src = ReflectionHelpers.getField(input, "mBitmap");
		Bitmap dst = ReflectionHelpers.getField(aout, "mBitmap");
		int w = src.getWidth(), h = src.getHeight(), r = (int) radius;
		int[] in = new int[w * h], out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int j = Math.max(0, y - r); j <= Math.min(h - 1, y + r); j++) {
					for (int i = Math.max(0, x - r); i <= Math.min(w - 1, x + r); i++) {
						int p = in[j * w + i];
						a += Color.alpha(p);
						red += Color.red(p);
						g += Color.green(p);
						b += Color.blue(p);
						n++;
					}
				}
				out[y * w + x] = Color.argb(a / n, red / n, g / n, b / n);
			}
		}
		dst.setPixels(out, 0, w, 0, 0, w, h);
	}
}
