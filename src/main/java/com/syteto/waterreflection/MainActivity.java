/*
 * The start screen: picks a photo into the application's selected_bitmap and opens EditingActivity,
 * lists the pictures ShareActivity saved, and asks the ad service for its first-open report and
 * the promo list that EditingActivity's gift icon shows.
 */
package com.syteto.waterreflection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;
import com.lib.las.LASCommanClass;
import com.syteto.Adapter.GridViewAdapter;
import com.syteto.Utils.Constant;
import com.syteto.Utils.comman;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity implements View.OnClickListener, LASCommanClass.OnLASCommanClassListener {

    public static final int PICK_PHOTO = 1;

    /**
     * The promo ads from the ad service, shown by EditingActivity's gift icon.
     */
    public static ArrayList<JSONExitApps> list_ads;

    GridView grid_saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_pick).setOnClickListener(this);
        grid_saved = (GridView) findViewById(R.id.grid_saved);

        LASCommanClass lasCommanClass = new LASCommanClass(this, this);
        lasCommanClass.callDownloadUpdate(getString(R.string.ads_app_id));
        lasCommanClass.callExitApps(getString(R.string.ads_app_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved pictures are named by time, so sorting by name lists them oldest first.
        File[] files = getSavedFolder(this).listFiles();
        Arrays.sort(files);
        String[] paths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
            names[i] = files[i].getName();
        }
        grid_saved.setAdapter(new GridViewAdapter(this, this, paths, names));
    }

    /**
     * The folder ShareActivity saves into and this screen lists.
     */
    public static File getSavedFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the user here.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream is = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                return;
            }
            float scale = (float) Constant.MAIN_BITMAP_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = comman.scale(bitmap, scale);
            }
            ((WaterReflectionApplication) getApplication()).selected_bitmap = bitmap;
            startActivity(new Intent(this, EditingActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResultDownlaodUpdate(boolean isUpdated) {
    }

    @Override
    public void onResultExitAdList(String message, ArrayList<JSONExitApps> list_exit_ads) {
        if (list_exit_ads != null) {
            list_ads = list_exit_ads;
        }
    }

    @Override
    public void onResultSpecialAdList(String message, ArrayList<JSONSpecialApps> list_special_ads, String campId) {
    }
}
