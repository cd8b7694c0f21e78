/*
 * Exercises text stickers in EditingActivity under Robolectric. Text typed in the panel appears in
 * the preview and is turned into a StickerView on the collage when done is pressed. Tapping a
 * sticker reloads its text and size, done then replaces that sticker, and its delete handle
 * removes it. Constant.mTextDetailArray is static and shared across tests, so it is cleared first.
 * The circle count drawn by a sticker is used to tell whether it shows its edit handles.
 */
package com.syteto.waterreflection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syteto.Stickers.StickerView;
import com.syteto.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
	WaterReflectionApplication app;
	EditingActivity act;
	FrameLayout collage;
	EditText edt;
	TextView preview;

	@Before
	public void setUp() {
		// Without this, entries from an earlier test would change the counts checked below.
		Constant.mTextDetailArray.clear();
		app = (WaterReflectionApplication) RuntimeEnvironment.getApplication();
		app.selected_bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		act = Robolectric.buildActivity(EditingActivity.class).setup().get();
		collage = act.findViewById(R.id.fl_collage);
		edt = act.findViewById(R.id.edt_txt_text);
		preview = act.findViewById(R.id.txt_preview);
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	void type(String s) {
		edt.setText(s);
		idle();
	}

	List<StickerView> stickers() {
		List<StickerView> l = new ArrayList<>();
		// The collage can hold other children, so only StickerViews are counted.
		for (int i = 0; i < collage.getChildCount(); i++)
			if (collage.getChildAt(i) instanceof StickerView) l.add((StickerView) collage.getChildAt(i));
		return l;
	}

	/** A tap at (x, y) inside sticker s, sent through the collage. */
	void tap(StickerView s, float x, float y) {
		for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			collage.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, s.getLeft() + x, s.getTop() + y, 0));
		idle();
	}

	int circles(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		v.draw(c);
		// Drawing onto a throwaway canvas and counting its circle draws shows whether the sticker
		// draws its handles.
		return shadowOf(c).getCirclePaintHistoryCount();
	}

	@Test
	public void textStickerIsAddedReloadedReplacedAndDeleted() {
		SeekBar size = act.findViewById(R.id.seekbar_txt_size);
		click(R.id.img_text);
		assertEquals(View.VISIBLE, act.findViewById(R.id.include_text).getVisibility());
		type("Hi");
		assertEquals("Hi", preview.getText().toString());
		size.setProgress(45);
		click(R.id.txt_done);
		List<StickerView> l = stickers();
		assertEquals(1, l.size());
		StickerView first = l.get(0);

		// The size and text are changed before the tap so that the checks below prove the tap
		// reloads the sticker's own "Hi" and 45.
		size.setProgress(20);
		type("");
		tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
		assertEquals(View.VISIBLE, act.findViewById(R.id.include_text).getVisibility());
		assertEquals("Hi", edt.getText().toString());
		assertEquals(45, size.getProgress());

		type("Bye");
		// The preview's size is read before done, to find the delete handle at the corner of the
		// centred text bitmap.
		int w = preview.getWidth(), h = preview.getHeight();
		click(R.id.txt_done);
		l = stickers();
		assertEquals(1, l.size());
		StickerView second = l.get(0);
		assertNotSame(first, second);
		// Editing replaces the entry rather than adding one, so the list still holds one entry,
		// now "Bye".
		assertEquals(1, Constant.mTextDetailArray.size());
		assertEquals("Bye", Constant.mTextDetailArray.get(0).text);

		// The delete handle sits on the top-left corner of the centred bitmap.
		tap(second, (second.getWidth() - w) / 2f, (second.getHeight() - h) / 2f);
		assertEquals(0, stickers().size());

		// A text opened from the toolbar after an edit is a new one.
		click(R.id.img_text);
		type("New");
		click(R.id.txt_done);
		assertEquals(1, stickers().size());
		// The list now holds two entries, so deleting the sticker did not remove its entry.
		assertEquals(2, Constant.mTextDetailArray.size());
	}

	@Test
	public void doneCapturesTheCollageWithTheStickerOutOfEdit() {
		click(R.id.img_text);
		type("Hi");
		click(R.id.txt_done);
		StickerView s = stickers().get(0);
		// Handles are drawn while the new sticker is being edited.
		assertTrue(circles(s) > 0);

		click(R.id.img_done);
		assertEquals(ShareActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		Bitmap b = app.bit_effect;
		// The bitmap passed on to ShareActivity is the collage at its own size.
		assertEquals(collage.getWidth(), b.getWidth());
		assertEquals(collage.getHeight(), b.getHeight());
		// The capture takes the sticker out of edit mode, so the handles are gone.
		assertEquals(0, circles(s));
	}
}
