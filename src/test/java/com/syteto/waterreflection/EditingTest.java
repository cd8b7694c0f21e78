/*
 * Drives EditingActivity under Robolectric, starting from a 40 by 30 photo set on the application
 * before each build. The shown reflection is checked through the drawing description that
 * Robolectric's legacy graphics record. Text stickers are added through the text panel and then
 * dragged, tapped and scaled by touch events sent to the collage. The main looper is idled after
 * each step so that posted work runs.
 */
package com.syteto.waterreflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    EditingActivity editing;
    ViewGroup collage;

    @Before
    public void setUp() {
        ((WaterReflectionApplication) RuntimeEnvironment.getApplication()).selected_bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        collage = (ViewGroup) editing.findViewById(R.id.fl_collage);
    }

    /** Robolectric's legacy graphics keep, for each bitmap, a description of what was drawn on it. */
    String shownDrawing() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editing.findViewById(R.id.img_reflectedbitmap)).getDrawable()).getBitmap();
        // The 30-row photo gives a 60-row bitmap: the photo with its mirrored copy below it.
        assertEquals(60, shown.getHeight());
        return shadowOf(shown).getDescription();
    }

    @Test
    public void reflectionIsTheMirroredPhotoUnderTheChosenWave() {
        String drawing = shownDrawing();
        // A vertical scale of -1 is the mirror flip.
        assertTrue(drawing.contains("scale 1.0 -1.0"));
        // The default wave is drawn stretched to the photo's own 40 by 30 size.
        assertTrue(drawing.contains("drawable/wave1 scaled to 40 x 30"));

        editing.findViewById(R.id.img_pixel).performClick();
        View panel = editing.findViewById(R.id.include_frame);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup waves = (ViewGroup) editing.findViewById(R.id.ll_scroll_frame);
        // Child 3 of the eleven wave thumbnails is the fourth, so wave4 is expected.
        assertEquals(11, waves.getChildCount());
        waves.getChildAt(3).performClick();
        assertTrue(shownDrawing().contains("drawable/wave4 scaled to 40 x 30"));
        editing.findViewById(R.id.btn_cancel_frame).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    void touch(int action, float x, float y) {
        collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Touch handling may post work, which runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    View addText(String text) {
        editing.findViewById(R.id.img_text).performClick();
        ((EditText) editing.findViewById(R.id.edt_txt_text)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        editing.findViewById(R.id.txt_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest sticker is the collage's last child.
        return collage.getChildAt(collage.getChildCount() - 1);
    }

    /** A tap on a text sticker opens the text panel, which shrinks the collage: close it again. */
    boolean tapOpensPanel(float x, float y) {
        tap(x, y);
        // Read before the cancel click below, which hides the panel again.
        boolean opened = editing.findViewById(R.id.include_text).getVisibility() == View.VISIBLE;
        editing.findViewById(R.id.btn_cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    @Test
    public void stickersMoveScaleAndComeToFrontWhenTouched() {
        View first = addText("One");
        View second = addText("Two");
        View preview = editing.findViewById(R.id.txt_preview);
        float w = preview.getWidth(), h = preview.getHeight();
        // The value down lies three preview heights below the centre, where the dragged sticker
        // ends up.
        float cx = collage.getWidth() / 2f, cy = collage.getHeight() / 2f, down = cy + 3 * h;

        // Both stickers start at the centre, and the drag takes the one on top, the second,
        // leaving the first alone at the centre.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx, down);
        touch(MotionEvent.ACTION_UP, cx, down);
        assertTrue(tapOpensPanel(cx, cy));
        // A touch brings the touched sticker to the end of the child list, which puts it in front.
        assertSame(first, collage.getChildAt(collage.getChildCount() - 1));
        assertTrue(tapOpensPanel(cx, down));
        assertSame(second, collage.getChildAt(collage.getChildCount() - 1));

        // Below the moved sticker's bottom edge a tap misses it, until its handle scales it by 1.5.
        assertFalse(tapOpensPanel(cx, down + 0.6f * h));
        // The result is ignored; this touches the moved sticker again before its handle is
        // dragged.
        tapOpensPanel(cx, down);
        // The handle on the bottom-right corner, touched just inside the view's edge.
        touch(MotionEvent.ACTION_DOWN, cx + w / 2 - 5, down + h / 2 - 5);
        // The handle moves from (w/2, h/2) to (0.75w, 0.75h) off the sticker's centre, 1.5 times
        // as far, so the half height grows to 0.75h and covers the tap at 0.6h.
        touch(MotionEvent.ACTION_MOVE, cx + 0.75f * w, down + 0.75f * h);
        touch(MotionEvent.ACTION_UP, cx + 0.75f * w, down + 0.75f * h);
        assertTrue(tapOpensPanel(cx, down + 0.6f * h));
    }
}
