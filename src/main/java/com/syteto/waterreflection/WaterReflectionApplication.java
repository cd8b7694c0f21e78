package com.syteto.waterreflection;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Hands pictures between the screens: selected_bitmap is the picked photo, bit_effect the picture
 * passed to and from FXActivity and on to ShareActivity.
 */
public class WaterReflectionApplication extends Application {

    public Bitmap selected_bitmap;
    public Bitmap bit_effect;
}
