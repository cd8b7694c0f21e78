/*
 * Lets the user adjust an image held on the application object and hands the edited result back to
 * the caller. The image is read in onCreate, and a strip of 26 filter previews plus a strip of
 * light overlays are built from it. Picking a preset runs that filter on a worker thread into
 * thePic. Slider values and the chosen light are stored in fields, and applyAllEffects rebuilds
 * the shown image from them each time. The tab buttons swap which panel is visible, and Done
 * writes the shown bitmap back to the application before finishing with result code 2.
 */
package com.syteto.waterreflection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.syteto.Utils.Constant;
import com.syteto.effects.ImageFilters;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable.Builder;

import java.util.ArrayList;

public class FXActivity extends Activity implements View.OnClickListener {

	/**
	 * Thumbnail previews; position i must stay the same filter as branch i in applyEffects,
	 * because a tapped thumbnail's tag is passed there as the index.
	 */
	private ArrayList<Bitmap> effect_bitmaps = null;
	LinearLayout ll_fx_effect, ll_fx_light;
	CircularProgressBar progressBar;

	ImageView img_fx_applied;
	SeekBar seekbar_blur, seekbar_contrast, seekbar_tint, seekbar_hue,
			seekbar_brightness, seekbar_saturation;

	boolean isSave;
	String index;

	/**
	 * Result of the last preset picked; applyAllEffects starts from it instead of bitmap_original
	 * once isEffectApplied is set.
	 */
	Bitmap thePic = null;

	/**
	 * Decode options reused for every light overlay loaded in applyAllEffects.
	 */
	Options options;

	/**
	 * Slider values are stored here as the user drags and only read when applyAllEffects runs;
	 * tint starts at 55 before its slider is touched.
	 */
	int brightness = 0;
	int tint = 55;
	float blur = 0f;
	float contrast = 0.0f;
	float saturation = 0.0f;
	float hue = 0.0f;

	/**
	 * These flags are set once, on the first use of the preset strip, light strip or a slider, and
	 * are never cleared in this class. After that, the matching step runs on every rebuild.
	 */
	boolean isEffectApplied = false;
	boolean isLightApplied = false;
	boolean isSaturation = false;
	boolean istint = false;
	boolean ishue = false;
	/**
	 * Index into Constant.effect_light of the chosen overlay, taken from the tapped view's tag.
	 */
	int light_index;

	/**
	 * bitmap_effect is the input every preset filters, so presets replace each other instead of
	 * stacking; bit0 is the 100x100 preview source.
	 */
	Bitmap bitmap_effect, bit0, bit_light;
	Bitmap bitmap_original;
	ImageFilters imgFilter;
	View previous_btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fx);

		img_fx_applied = (ImageView) findViewById(R.id.img_fx_applied);

		options = new BitmapFactory.Options();
		options.inPurgeable = true;

		// Shared handoff: the caller leaves the image on the application object, and Done puts the
		// edited one back in the same field.
		bitmap_original = ((WaterReflectionApplication) getApplication()).bit_effect;

		// All working references start as the same original bitmap until a filter produces a new
		// one.
		bitmap_effect = bitmap_original;
		thePic = bitmap_original;
		bit_light = bitmap_original;
		img_fx_applied.setImageBitmap(bitmap_original);

		imgFilter = new ImageFilters();

		progressBar = (CircularProgressBar) findViewById(R.id.progressbar_fx);

		Builder b = new CircularProgressDrawable.Builder(this)
				.colors(getResources().getIntArray(R.array.progressBar_colors))
				.sweepSpeed(1f).rotationSpeed(1f).strokeWidth(dpToPx(4));

		b.sweepInterpolator(new LinearInterpolator());

		progressBar.setIndeterminateDrawable(b.build());

		ll_fx_effect = (LinearLayout) findViewById(R.id.ll_fx_effect);

		ll_fx_light = (LinearLayout) findViewById(R.id.ll_fx_light);

		findViewById(R.id.fx_blur).setOnClickListener(this);
		findViewById(R.id.fx_saturation).setOnClickListener(this);
		findViewById(R.id.fx_tint).setOnClickListener(this);
		findViewById(R.id.fx_contrast).setOnClickListener(this);
		findViewById(R.id.fx_effects).setOnClickListener(this);
		findViewById(R.id.fx_light).setOnClickListener(this);
		findViewById(R.id.fx_brightness).setOnClickListener(this);
		findViewById(R.id.fx_hue).setOnClickListener(this);

		// Effects is the tab selected at start, which is why the tab handlers deselect fx_effects
		// when previous_btn is still null.
		findViewById(R.id.fx_effects).setSelected(true);
		findViewById(R.id.scroll_fx_effect).setVisibility(View.VISIBLE);

		findViewById(R.id.btn_fx_cancel).setOnClickListener(this);
		findViewById(R.id.btn_fx_done).setOnClickListener(this);

		seekbar_blur = (SeekBar) findViewById(R.id.seekbar_blur);
		seekbar_brightness = (SeekBar) findViewById(R.id.seekbar_brightness);
		seekbar_contrast = (SeekBar) findViewById(R.id.seekbar_contrast);
		seekbar_saturation = (SeekBar) findViewById(R.id.seekbar_saturation);
		seekbar_tint = (SeekBar) findViewById(R.id.seekbar_tint);
		seekbar_hue = (SeekBar) findViewById(R.id.seekbar_hue);

		// Order matters here: imgFilter must exist before fillEffectBitmaps, and fillUpEffects
		// reads the list that fillEffectBitmaps builds.
		fillEffectBitmaps();

		fillUpEffects();

		fillUpLights();

		seekbar_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Slider listeners only store the value while dragging and rebuild the image
					// once on release, so a drag costs one full pass instead of one per step.
					public void onStopTrackingTouch(SeekBar seekBar) {
						applyAllEffects();

					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						
						 // Stored raw; getBlurBitmap later clamps it to at most 25.
						 blur = seekBar.getProgress();

					}
				});

		seekbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						applyAllEffects();

					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						 brightness = progress;
					}

				});

		seekbar_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						applyAllEffects();

					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						 // Halved so that, for example, progress 2 gives contrast 1, which
						 // updateContrast turns into a scale of 2.
						 contrast = progress / 2f;
					}

				});

		seekbar_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {

						 // Saturation is skipped in applyAllEffects until this slider has been
						 // released once, so the default 0, which would make the image greyscale,
						 // is not applied at start.
						 isSaturation = true;
						 applyAllEffects();

					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						 // Quartered so progress 4 maps to 1, the identity saturation; progress 0
						 // gives greyscale and higher values oversaturate.
						 saturation = progress / 4f;
					}
				});

		seekbar_tint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						 // Like saturation, tint is only applied after its slider has been used
						 // once.
						 istint=true;
						applyAllEffects();
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						 tint = progress;
					}
				});

		seekbar_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {

						
						 ishue=true;
						applyAllEffects();

					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean isFromUser) {
						 hue = progress;
					}

				});

	}

	/**
	 * Rebuilds the displayed image from scratch, always starting from the last preset or the
	 * original, never from what is on screen, so slider changes do not pile up. Brightness,
	 * contrast and blur run every time; saturation, tint, hue and the light overlay run only once
	 * their flags are set. The order is fixed, so the overlay is drawn last over the adjusted
	 * image. This runs on the UI thread, including when applyEffects finishes.
	 */
	public void applyAllEffects() {
		Bitmap bitmap = isEffectApplied ? thePic : bitmap_original;

		bitmap = imgFilter.applyBrightnessEffect(bitmap, brightness);
		bitmap = updateContrast(bitmap, contrast);
		bitmap = getBlurBitmap(bitmap, blur);
		if(isSaturation)
		bitmap = updateSaturation(bitmap, saturation);
		if (istint) {
			bitmap = imgFilter.applyTintEffect(bitmap, tint);
		}

		if (ishue) {
			bitmap = imgFilter.changeHue(bitmap, hue);
		}

		if (isLightApplied) {
			// The overlay resource is decoded again on every rebuild, not cached.
			bitmap = applyLightEffect(bitmap, BitmapFactory.decodeResource(
					getResources(), Constant.effect_light[light_index],
					options));
		}

		img_fx_applied.setImageBitmap(bitmap);

	}

	/**
	 * 
	 * @param src
	 *            input image.
	 * @param settingSat
	 *            contrast value, must be equal or greater than 0.
	 * @return Bitmap image.
	 */
	private Bitmap updateContrast(Bitmap src, float settingSat) {
		// Builds a linear colour matrix: scale = c + 1 and offset = (0.5 - 0.5 * scale) * 255,
		// which keeps mid-grey 127.5 fixed. For c = 1, scale is 2 and offset is -127.5, so a
		// channel of 200 becomes 272.5 and is clamped to 255, and 100 becomes 72.5. With c = 0 the
		// matrix is the identity. Alpha passes through unchanged.
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap bitmapResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ColorMatrix cMatrix = new ColorMatrix();

		float scale = settingSat + 1.f;
		float translate = (-.5f * scale + .5f) * 255.f;
		cMatrix.set(new float[] { scale, 0, 0, 0, translate, 0, scale, 0, 0,
				translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0 });

		Paint paint = new Paint();
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix);
		paint.setColorFilter(f);

		Canvas canvasResult = new Canvas(bitmapResult);

		canvasResult.drawBitmap(src, 0, 0, paint);

		return bitmapResult;
	}

	/**
	 * TypedValue multiplies by the display density and the cast truncates, so 4 dp at density 2 is
	 * 8 px and at density 1.5 is 6 px.
	 */
	public int dpToPx(int dp) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	/**
	 * Builds 26 previews from one 100x100 scaled copy. Filters are given the same arguments as the
	 * matching branch in applyEffects, so each preview looks like the full-size result. Adding or
	 * reordering an entry here needs the same change there.
	 */
	public void fillEffectBitmaps() {

		effect_bitmaps = new ArrayList<Bitmap>();

		bit0 = Bitmap.createScaledBitmap(bitmap_original, 100, 100, true);
		effect_bitmaps.add(bit0);
		effect_bitmaps.add(imgFilter.applyGreyscaleEffect(bit0));
		effect_bitmaps.add(imgFilter
				.applySepiaToningEffect(bit0, 10, 1.5, 0.6, 0.12));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit0, 10, 0.88,
				2.45, 1.43));
		effect_bitmaps
				.add(imgFilter.applySepiaToningEffect(bit0, 10, 1.2, 0.87, 2.1));
		effect_bitmaps.add(imgFilter.applyContrastEffect(bit0, 70));
		effect_bitmaps.add(imgFilter.applyBrightnessEffect(bit0, 80));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 1.8, 1.8, 1.8));
		effect_bitmaps.add(imgFilter.applyGaussianBlurEffect(bit0));
		effect_bitmaps.add(imgFilter.applyDecreaseColorDepthEffect(bit0, 10));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.CYAN));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.YELLOW));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.GREEN));
		effect_bitmaps.add(imgFilter.applyTintEffect(bit0, 100));
		effect_bitmaps.add(imgFilter.applyMeanRemovalEffect(bit0));
		effect_bitmaps.add(imgFilter.applyvignette(bit0));

		effect_bitmaps.add(imgFilter.applyQuantizeFilter(bit0));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2d, 1.8d, 3d));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2d, 2.5d, 1.8d));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 3d, 2d, 1.8d));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2.8d, 3d, 3d));

		effect_bitmaps.add(imgFilter.setPopArtGradientFromBitmap(bit0));
		effect_bitmaps.add(imgFilter.applyGrayScale(bit0));
		effect_bitmaps.add(imgFilter.applyMarbelFilter(bit0));
		effect_bitmaps.add(imgFilter.applyBlackFilter(bit0));
		effect_bitmaps.add(imgFilter.applyFleaEffect(bit0));

	}

	/**
	 * 
	 * @param src
	 *            input image.
	 * @param settingSat
	 *            saturation value, must be equal or greater than 0.
	 * @return Bitmap image.
	 */
	private Bitmap updateSaturation(Bitmap src, float settingSat) {
		// ColorMatrix.setSaturation blends each pixel toward its luminance: 0 is fully grey, 1
		// leaves colours as they are, and above 1 pushes them apart. The result is drawn into a
		// new ARGB_8888 bitmap the same size as src.
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap bitmapResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvasResult = new Canvas(bitmapResult);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(settingSat);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		canvasResult.drawBitmap(src, 0, 0, paint);

		return bitmapResult;
	}

	/**
	 * With a slider value of 0 the radius becomes 0.1, so a very slight blur is still applied on
	 * every rebuild; 40 is cut to 25. A new RenderScript context is created and destroyed on each
	 * call, and src is left as it was.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Bitmap getBlurBitmap(Bitmap src, float r) {
		// ScriptIntrinsicBlur only accepts radii in (0, 25]
		if (r <= 0.0f) {
			r = 0.1f;
		} else if (r > 25f) {
			r = 25f;
		}

		Bitmap blurredBitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		// Intialize the Renderscript, this has to be released in the end
		RenderScript mRenderScript = RenderScript
				.create(FXActivity.this);
		// Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(
				mRenderScript, Element.U8_4(mRenderScript));
		// Create the Allocations (in/out) with the Renderscript and the
		// in/out bitmaps
		Allocation allIn = Allocation.createFromBitmap(mRenderScript, src);
		Allocation allOut = Allocation.createFromBitmap(mRenderScript,
				blurredBitmap);
		// Set the radius of the blur
		blurScript.setRadius(r);
		// Perform the Renderscript
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(blurredBitmap);
		// After finishing everything, we destroy the Renderscript.
		mRenderScript.destroy();
		return blurredBitmap;
	}

	// /////////fill up effects
	private void fillUpEffects() {

		// Clears the strip before filling it, so calling this again does not duplicate the
		// previews.
		ll_fx_effect.removeAllViewsInLayout();

		for (int i = 0; i < effect_bitmaps.size(); i++) {
			View lst_item_view = getLayoutInflater().inflate(
					R.layout.scroll_layout_items, null);
			lst_item_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The tag set below is the preview's position, so it is also the filter index
					// applyEffects expects.
					int position = Integer.parseInt(v.getTag().toString());
					isEffectApplied = true;
					// Passes bitmap_effect, which onCreate sets to the original image, not the
					// current result.
					applyEffects(position, bitmap_effect);

				}
			});

			ImageView img_image = (ImageView) lst_item_view
					.findViewById(R.id.img_layout);
			img_image.setImageBitmap(effect_bitmaps.get(i));

			lst_item_view.setTag(i);

			ll_fx_effect.addView(lst_item_view);
		}

	}

	// ///////////// fill up lights
	private void fillUpLights() {

		ll_fx_light.removeAllViewsInLayout();

		// Constant.effect_light_thumb is indexed with the same i, so it must have at least as many
		// entries as effect_light.
		for (int i = 0; i < Constant.effect_light.length; i++) {
			View lst_item_view = getLayoutInflater().inflate(
					R.layout.scroll_layout_items, null);
			lst_item_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					light_index = Integer.parseInt(v.getTag().toString());
					isLightApplied = true;
					// Unlike presets, a light only changes which overlay is drawn, so the rebuild
					// runs right away on the UI thread.
					applyAllEffects();

				}
			});

			ImageView img_image = (ImageView) lst_item_view
					.findViewById(R.id.img_layout);
			img_image.setImageResource(Constant.effect_light_thumb[i]);

			lst_item_view.setTag(i);

			ll_fx_light.addView(lst_item_view);
		}

	}

	/**
	 * Returns a new ARGB_8888 bitmap with back drawn first and light stretched to the same size
	 * drawn over it. Drawing with a null paint uses normal source-over blending, so the overlay's
	 * own alpha decides how much of back shows through. Neither input is changed.
	 */
	public Bitmap applyLightEffect(Bitmap back, Bitmap light) {
		Bitmap bitmap = Bitmap.createBitmap(back.getWidth(), back.getHeight(),
				Config.ARGB_8888);

		Bitmap resize_light_bitmap = Bitmap.createScaledBitmap(light, bitmap
				.getWidth(), bitmap.getHeight(), false);

		Canvas new_canvas = new Canvas(bitmap);
		new_canvas.drawBitmap(back, new Matrix(), null);

		new_canvas.drawBitmap(resize_light_bitmap, new Matrix(), null);
		return bitmap;
	}

	public void applyEffects(final int index, final Bitmap bitmap) {

		// The preset filter runs off the UI thread, while view changes are posted back with
		// runOnUiThread. Each tap starts its own thread, and if several overlap, whichever
		// finishes last sets thePic.
		Thread myThread = new Thread() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					public void run() {
						progressBar.setVisibility(View.VISIBLE);

						((CircularProgressDrawable) progressBar
								.getIndeterminateDrawable()).start();

					}
				});

				// Index 0 is the unfiltered preview, so it restores the original. An index outside
				// 0 to 25 leaves thePic as it was, and the image is still rebuilt.
				if (index == 0) {
					thePic = bitmap_original;
				} else if (index == 1) {
					thePic = imgFilter.applyGreyscaleEffect(bitmap);
				} else if (index == 2) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.5,
							0.6, 0.12);
				} else if (index == 3) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 0.88,
							2.45, 1.43);
				} else if (index == 4) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.2,
							0.87, 2.1);
				} else if (index == 5) {
					thePic = imgFilter.applyContrastEffect(bitmap, 70);
				} else if (index == 6) {
					thePic = imgFilter.applyBrightnessEffect(bitmap, 80);
				} else if (index == 7) {
					thePic = imgFilter.applyGammaEffect(bitmap, 1.8, 1.8, 1.8);
				} else if (index == 8) {
					thePic = imgFilter.applyGaussianBlurEffect(bitmap);
				} else if (index == 9) {
					thePic = imgFilter.applyDecreaseColorDepthEffect(bitmap, 10);
				} else if (index == 10) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.CYAN);
				} else if (index == 11) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.YELLOW);
				} else if (index == 12) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.GREEN);
				} else if (index == 13) {
					thePic = imgFilter.applyTintEffect(bitmap, 100);
				} else if (index == 14) {
					thePic = imgFilter.applyMeanRemovalEffect(bitmap);
				} else if (index == 15) {
					thePic = imgFilter.applyvignette(bitmap);
				} else if (index == 16) {
					thePic = imgFilter.applyQuantizeFilter(bitmap);
				} else if (index == 17) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2d, 1.8d, 3d);
				} else if (index == 18) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2d, 2.5d, 1.8d);
				} else if (index == 19) {
					thePic = imgFilter.applyGammaEffect(bitmap, 3d, 2d, 1.8d);
				} else if (index == 20) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2.8d, 3d, 3d);
				} else if (index == 21) {
					thePic = imgFilter.setPopArtGradientFromBitmap(bitmap);
				} else if (index == 22) {
					thePic = imgFilter.applyGrayScale(bitmap);
				} else if (index == 23) {
					thePic = imgFilter.applyMarbelFilter(bitmap);
				} else if (index == 24) {
					thePic = imgFilter.applyBlackFilter(bitmap);
				} else if (index == 25) {
					thePic = imgFilter.applyFleaEffect(bitmap);
				}

				// Posted after thePic is assigned, so the UI-thread rebuild reads the new preset
				// result.
				runOnUiThread(new Runnable() {

					public void run() {
						applyAllEffects();

						((CircularProgressDrawable) progressBar
								.getIndeterminateDrawable()).progressiveStop();

					}
				});
			}

		};
		myThread.start();
	}

	/**
	 * Cancel, Done and back all finish with result code 2, and only the "isSave" extra tells the
	 * caller whether to use the image.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_fx_cancel:

			isSave = false;
			Intent intent = new Intent();
			intent.putExtra("isSave", isSave);
			setResult(2, intent);
			finish();
			break;

		case R.id.btn_fx_done:

			isSave = true;

			((WaterReflectionApplication) getApplication()).bit_effect = ((BitmapDrawable) img_fx_applied
					.getDrawable()).getBitmap();

			Intent fx_intent = new Intent();
			fx_intent.putExtra("isSave", isSave);
			setResult(2, fx_intent);
			finish();
			break;

		// Each tab handler deselects the last tab and selects this one, then shows its own panel
		// and hides all others. A new panel has to be hidden in every case.
		case R.id.fx_effects:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);

			previous_btn = v;
			break;

		case R.id.fx_light:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.VISIBLE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);

			previous_btn = v;
			break;

		case R.id.fx_brightness:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);
			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);

			previous_btn = v;
			break;

		case R.id.fx_contrast:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);

			previous_btn = v;
			break;

		case R.id.fx_blur:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);
			previous_btn = v;
			break;

		case R.id.fx_saturation:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);

			previous_btn = v;
			break;

		case R.id.fx_tint:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);
			previous_btn = v;
			break;

		case R.id.fx_hue:
			if (previous_btn != null) {
				previous_btn.setSelected(false);
			} else {
				findViewById(R.id.fx_effects).setSelected(false);
			}
			v.setSelected(true);

			findViewById(R.id.ll_hue).setVisibility(View.VISIBLE);
			findViewById(R.id.scroll_fx_light).setVisibility(View.GONE);
			findViewById(R.id.scroll_fx_effect).setVisibility(View.GONE);
			findViewById(R.id.ll_saturation).setVisibility(View.GONE);
			findViewById(R.id.ll_tint).setVisibility(View.GONE);
			findViewById(R.id.ll_contrast).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_brightness).setVisibility(View.GONE);
			previous_btn = v;

			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Same result as Cancel: isSave false, and the application's bitmap is left as the caller
		// set it.
		isSave = false;
		Intent intent = new Intent();
		intent.putExtra("isSave", isSave);
		setResult(2, intent);
		finish();
	}

}
