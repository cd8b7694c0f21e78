/*
 * Covers picking a photo in MainActivity and saving and sharing in ShareActivity under
 * Robolectric. A cancelled pick must start nothing, and a picked photo is read through the content
 * resolver, scaled and stored on the application before EditingActivity opens. The share test
 * checks that ShareActivity saves the effect bitmap where MainActivity's grid looks. It also
 * checks that the share intent carries a content URI that decodes back to the same picture.
 */
package com.syteto.waterreflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.AdServiceStub;

@RunWith(RobolectricTestRunner.class)
public class StartShareTest {

    WaterReflectionApplication app;

    @Before
    public void setUp() throws Exception {
        // The ad host names are routed to the local stub server before any activity can reach
        // them; start does nothing on later calls.
        AdServiceStub.start();
        app = (WaterReflectionApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void pickedPhotoOpensEditorScaledAndCancelStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick must not open the editor.
        assertNull(shadowOf(main).getNextStartedActivity());

        Bitmap photo = Bitmap.createBitmap(2160, 1080, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The 2160 by 1080 red PNG is served for this URI, so the activity reads it as a picked
        // image.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(EditingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1080, app.selected_bitmap.getWidth());
        // The photo is halved to 1080 by 540, keeping its 2:1 ratio.
        assertEquals(540, app.selected_bitmap.getHeight());
    }

    @Test
    public void shareSavesWhereStartListsAndSendsReadableUri() throws Exception {
        app.bit_effect = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        app.bit_effect.setPixel(3, 4, Color.BLUE);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();

        // ShareActivity saves the bitmap on creation, so one file exists before any button is
        // pressed.
        File[] saved = MainActivity.getSavedFolder(share).listFiles();
        assertEquals(1, saved.length);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.grid_saved);
        // MainActivity's grid lists saved files by absolute path, so both screens must use the
        // same folder.
        assertEquals(saved[0].getAbsolutePath(), grid.getAdapter().getItem(0));

        share.findViewById(R.id.btn_share).performClick();
        // The started intent is a wrapper, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI must open through the content resolver and give back the saved 30 by 20 picture
        // with its blue pixel.
        Bitmap read = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri));
        assertEquals(30, read.getWidth());
        assertEquals(Color.BLUE, read.getPixel(3, 4));
    }
}
