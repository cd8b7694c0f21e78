/*
 * Shows the finished picture from the application's bit_effect, saves it as a new file in the
 * folder the start screen lists, and shares it with ACTION_SEND through SavedPictureProvider.
 */
package com.syteto.waterreflection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends Activity implements View.OnClickListener {

    /**
     * This is the file written in onCreate. The share button later hands it out through
     * SavedPictureProvider.
     */
    File saved_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // This is set by the screen before, and onCreate needs it to be non-null, both to show it
        // and to compress it.
        Bitmap bitmap = ((WaterReflectionApplication) getApplication()).bit_effect;
        ((ImageView) findViewById(R.id.img_final)).setImageBitmap(bitmap);
        findViewById(R.id.btn_share).setOnClickListener(this);

        // The millisecond timestamp gives each visit a new file, and because every name has the
        // same prefix, MainActivity's name sort lists the files oldest first.
        saved_file = new File(MainActivity.getSavedFolder(this), "reflection_" + System.currentTimeMillis() + ".png");
        try {
            // A failed write is only logged, and the picture is still shown.
            FileOutputStream out = new FileOutputStream(saved_file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(SavedPictureProvider.TYPE);
        share.putExtra(Intent.EXTRA_STREAM, SavedPictureProvider.getUri(saved_file));
        // This lets the receiving app read the content Uri without holding any storage permission
        // of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks the user which app receives the picture, with the app name as its
        // title.
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }
}
