/*
 * Tests the round trip between EditingActivity and FXActivity and the FX sliders under
 * Robolectric. greyscaleThen opens FX through EditingActivity's edit button and clicks the
 * greyscale thumbnail. It then waits for any threads that the click started, leaves by done or
 * cancel, and hands the result back with receiveResult. The test then reads the reflection bitmap
 * to check that done applies the effect and that cancel keeps the earlier bitmap.
 */
package com.syteto.waterreflection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FXJobTest {

    static Bitmap shown(EditingActivity editing) {
        return ((BitmapDrawable) ((ImageView) editing.findViewById(R.id.img_reflectedbitmap)).getDrawable()).getBitmap();
    }

    /** Opens FX from EditingActivity, applies greyscale (thumbnail 1), leaves with the given button. */
    static void greyscaleThen(EditingActivity editing, int button) throws Exception {
        editing.findViewById(R.id.img_edit).performClick();
        // The intent that EditingActivity started for a result is what FXActivity is built with,
        // and it is also the request that receiveResult matches.
        Intent request = shadowOf(editing).getNextStartedActivityForResult().intent;
        FXActivity fx = Robolectric.buildActivity(FXActivity.class, request).setup().get();
        // The effect may run on a background thread, so threads are snapshotted here, and those
        // that appear after the click are joined for up to 5 seconds each.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((ViewGroup) fx.findViewById(R.id.ll_fx_effect)).getChildAt(1).performClick();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t)) t.join(5000);
        // Lets work posted back from that thread update the view before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        fx.findViewById(button).performClick();
        ShadowActivity result = shadowOf(fx);
        assertTrue(fx.isFinishing());
        // Delivers FX's result code and intent to EditingActivity as onActivityResult would.
        shadowOf(editing).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void fxDoneBringsTheEffectIntoTheReflectionAndCancelDoesNot() throws Exception {
        int w = 40, h = 30;
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                photo.setPixel(x, y, Color.rgb(x * 6, y * 8, 255 - x * 3));
        ((WaterReflectionApplication) RuntimeEnvironment.getApplication()).selected_bitmap = photo;
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        Bitmap start = shown(editing);

        greyscaleThen(editing, R.id.btn_fx_cancel);
        // Cancel must not replace the shown bitmap object.
        assertSame(start, shown(editing));

        greyscaleThen(editing, R.id.btn_fx_done);
        Bitmap edited = shown(editing);
        assertEquals(2 * h, edited.getHeight());
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int p = edited.getPixel(x, y), q = photo.getPixel(x, y);
                assertEquals(Color.red(p), Color.green(p));
                assertEquals(Color.green(p), Color.blue(p));
                // The grey level must match the usual luminance weights 0.299, 0.587 and 0.114 to
                // within 1.
                assertEquals(0.299 * Color.red(q) + 0.587 * Color.green(q) + 0.114 * Color.blue(q), Color.red(p), 1);
            }
        // A wave chosen afterwards keeps the filter.
        ((ViewGroup) editing.findViewById(R.id.ll_scroll_frame)).getChildAt(3).performClick();
        assertNotSame(edited, shown(editing));
        int p = shown(editing).getPixel(w - 1, 0);
        // At (39, 0) the photo is (234, 0, 138), so red equal to blue shows that the grey filter
        // still applies after the wave change.
        assertEquals(Color.red(p), Color.blue(p));
    }

    static int shownPixel(FXActivity fx, int x, int y) {
        return ((BitmapDrawable) ((ImageView) fx.findViewById(R.id.img_fx_applied)).getDrawable()).getBitmap().getPixel(x, y);
    }

    static void slide(FXActivity fx, int id, int progress) {
        SeekBar bar = (SeekBar) fx.findViewById(id);
        bar.setProgress(progress);
        // The effect is applied when the user stops dragging, and setProgress alone does not call
        // that listener method.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void brightnessAndBlurSlidersChangeThePicture() {
        Bitmap dot = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 25; i++)
            dot.setPixel(i % 5, i / 5, i == 12 ? Color.WHITE : Color.BLACK);
        ((WaterReflectionApplication) RuntimeEnvironment.getApplication()).bit_effect = dot;
        FXActivity fx = Robolectric.buildActivity(FXActivity.class).setup().get();
        slide(fx, R.id.seekbar_brightness, 40);
        // A black pixel brightened by 40 becomes (40, 40, 40).
        assertEquals(Color.rgb(40, 40, 40), shownPixel(fx, 1, 1));
        // A blur of radius 1 spreads the white dot onto its neighbours.
        slide(fx, R.id.seekbar_blur, 1);
        assertTrue(Color.red(shownPixel(fx, 1, 1)) > 40);
        // Pixel (1, 1) is diagonal to the white dot at (2, 2), so it gains light, while the dot
        // itself loses some.
        assertTrue(Color.red(shownPixel(fx, 2, 2)) < 255);
    }
}
