/*
 * Shows the photo stored in the application object's selected_bitmap above a vertically mirrored
 * copy overlaid with a water-wave texture, and lets the user build text stickers on top of it
 * inside fl_collage. Wave thumbnails in ll_scroll_frame set waveIdx and rebuild the mirrored image
 * through getReflection and overlay. The original can be sent to FXActivity, and its result comes
 * back through the application field bit_effect. Text settings live in activity fields that
 * displayPreviewText, createTextImage1 and the sticker click handler all read and write, and each
 * sticker is keyed to an entry in Constant.mTextDetailArray by a "T" tag. On done, fl_collage is
 * drawn into a bitmap for ShareActivity, optionally after an interstitial ad closes.
 */
package com.syteto.waterreflection;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syteto.Adapter.ColorAdapter;
import com.syteto.Adapter.TextGradientAdapter;
import com.syteto.Adapter.TextPatternAdapter;
import com.syteto.Adapter.TextStyleAdapter;
import com.syteto.Stickers.StickerView;
import com.syteto.Utils.Constant;
import com.syteto.Utils.TextDetails;
import com.syteto.Utils.comman;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own click listener, so onClick dispatches every tool button by view id.
 */
public class EditingActivity extends Activity implements View.OnClickListener {
    /**
     * bitmap_original is the unedited photo. bitmap_filtered is the photo as last saved from
     * FXActivity (the original until then), and each wave choice rebuilds from it.
     * bitmap_reflected is the double-height result shown in img_reflectedbitmap.
     */
    Bitmap bitmap_original,bitmap_reflected,bitmap_filtered;
    ImageView img_reflectedbitmap;
    /**
     * Index into Constant.water_wave_list for the texture that overlay paints over the mirrored
     * half; it starts at the first wave.
     */
    int waveIdx = 0;
    /**
     * previous_btn is the toolbar button shown as selected, and previous_include is the panel it
     * opened, so the next tool can deselect and hide them before showing its own.
     */
    View previous_btn = null;
    View previous_include = null;
    //==================== Edit Start================================================================================
    public static final String FX_KEY = "index";
    /**
     * Request code for FXActivity, checked in onActivityResult so that other results are ignored.
     */
    public static final int FX_FILE = 2;
    //==================== Edit End==================================================================================
    //==================== Pixel Start================================================================================
    LinearLayout ll_scroll_frame;
    //==================== Pixel End==================================================================================
    //==================== Text Start===============================================================
    View grid_previous_text = null;
    /**
     * Position of the selected text tool; fillUpTextToolsIcons uses it to mark that icon selected
     * when the strip is rebuilt, so it starts on the text-entry tool.
     */
    int grid_previous_text_index = 0;
    LinearLayout ll_txt_tools;
    TextView txt_preview;

    /**
     * Each seek bar writes one text field (shadow offset, opacity, font size) and then refreshes
     * the preview.
     */
    SeekBar seekbar_txt_shadow, seekbar_txt_opacity, seekbar_txt_size;
    /**
     * distance is the shadow offset in pixels, used for both x and y. opacity is an alpha between
     * 0 and 1 taken from the opacity seek bar's progress divided by 10.
     */
    float distance = 1, opacity = 1;

    /**
     * grid_text_color and grid_text_shadow_color share one ColorAdapter, so the same position
     * gives the same entry of Constant.color in both.
     */
    GridView grid_text_color, grid_text_styles, grid_text_shadow_color, grid_text_gradient, grid_text_pattern;
    EditText edt_txt_text;

    /**
     * The starting shadow color is white with alpha 0, so no shadow shows until one is picked. The
     * starting text color is black and font_index 0 selects the first entry of Constant.font_name.
     */
    int font_index = 0, txt_added_shadow_color = Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)), txt_added_color = Color.BLACK;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels, and to
     * TextPaint.setTextSize, which reads it as pixels.
     */
    int font_size = 30;

    int font_gradient = 0;
    int font_pattern = 0;
    /**
     * Fill mode for text: "color" uses txt_added_color, while "gradient" and "pattern" tile a
     * bitmap shader chosen by font_gradient or font_pattern. Any other value leaves the paint as
     * it was.
     */
    String textColor = "color";
    /**
     * Stickers in stacking order, last on top; addPhotoView appends and onEdit moves a sticker to
     * the end.
     */
    private ArrayList<StickerView> mViews;
    /**
     * The one sticker in edit mode. It is cleared from edit mode on collage touches and before the
     * collage is captured.
     */
    private StickerView mCurrentView;
    FrameLayout fl_collage;

    /**
     * MATCH_PARENT params used for every sticker added to fl_collage.
     */
    RelativeLayout.LayoutParams lp;
    Dialog dialog_ads;
    /**
     * Picks which entry of MainActivity.list_ads the promo dialog shows.
     */
    Random rand;
    /**
     * Tag of the sticker last opened for editing. While it is non-empty, a text "done" updates
     * that TextDetails entry and replaces its sticker rather than adding a new one.
     */
    String tag_edited;
    //==================== Text End===============================================================
    int selectActivity = 0;
    Bitmap bit_result, bit_photo, bit_frame, bit_mask, bitmap;

    /**
     * Created only when comman.isStoreVersion is true, so every use must stay behind that same
     * check.
     */
    InterstitialAd mInterstitialAd;
    AdRequest.Builder adRequestBuilder;
    GifImageView ads_gifview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        // The photo is handed over through the application object, not the Intent, so it must have
        // been set before this activity starts.
        bitmap_original = ((WaterReflectionApplication) getApplication()).selected_bitmap;
        bitmap_filtered = bitmap_original;

        img_reflectedbitmap = (ImageView) findViewById(R.id.img_reflectedbitmap);
        // Builds the first preview with waveIdx 0.
        bitmap_reflected = getReflection(bitmap_original);

        img_reflectedbitmap.setImageBitmap(bitmap_reflected);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.img_done).setOnClickListener(this);

        findViewById(R.id.img_edit).setOnClickListener(this);
        //================ Initialize Sticker start==================================================================
        fl_collage = (FrameLayout) findViewById(R.id.fl_collage);
        // A touch on the collage takes the current sticker out of edit mode. Returning false
        // leaves the event unconsumed, so views that handle the touch still receive it.
        fl_collage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });

        findViewById(R.id.img_pixel).setOnClickListener(this);
        ll_scroll_frame = (LinearLayout) findViewById(R.id.ll_scroll_frame);
        findViewById(R.id.btn_cancel_frame).setOnClickListener(this);
        // Builds the wave thumbnail strip; its click handlers rebuild the preview.
        fillUpPixel();
        //================ Initialize Sticker end====================================================================

        //================ Initialize Text start=====================================================================
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // mViews and rand must exist before the first sticker or promo dialog is created.
        mViews = new ArrayList<>();
        rand = new Random();
        findViewById(R.id.img_text).setOnClickListener(this);
        findViewById(R.id.btn_cancel_text).setOnClickListener(this);
        findViewById(R.id.txt_done).setOnClickListener(this);

//======In this partial text layout====================================================
        grid_text_styles = (GridView) findViewById(R.id.grid_text_styles);
        grid_text_color = (GridView) findViewById(R.id.grid_text_color);
        grid_text_shadow_color = (GridView) findViewById(R.id.grid_text_shadow_color);
        grid_text_gradient = (GridView) findViewById(R.id.grid_text_gradient);
        grid_text_pattern = (GridView) findViewById(R.id.grid_text_pattern);
        ll_txt_tools = (LinearLayout) findViewById(R.id.ll_txt_tools);

        seekbar_txt_shadow = (SeekBar) findViewById(R.id.seekbar_txt_shadow);
        seekbar_txt_opacity = (SeekBar) findViewById(R.id.seekbar_txt_opacity);
        seekbar_txt_size = (SeekBar) findViewById(R.id.seekbar_txt_size);

        // Every change refreshes the preview right away. The same happens when setProgress is
        // called in code, for example while a sticker is loaded for editing.
        seekbar_txt_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distance = progress;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar_txt_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 gives an opacity of 0.7f, so the preview alpha follows the bar's
                // progress in tenths.
                opacity = progress / 10.0f;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar_txt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                font_size = progress;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        edt_txt_text = (EditText) findViewById(R.id.edt_txt_text);

        txt_preview = (TextView) findViewById(R.id.txt_preview);

        // The preview follows every edit of the typed text.
        edt_txt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                displayPreviewText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Builds the icon strip that switches between the text panels.
        fillUpTextToolsIcons();

        //==== Styles on click item ======================================================
        TextStyleAdapter txt_style_adapter = new TextStyleAdapter(this, this);
        grid_text_styles.setAdapter(txt_style_adapter);
        grid_text_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                font_index = position;
                displayPreviewText();
            }
        });
        //==== Color on click item ======================================================
        ColorAdapter color_adapter = new ColorAdapter(this, this);
        grid_text_color.setAdapter(color_adapter);
        grid_text_shadow_color.setAdapter(color_adapter);
        grid_text_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a plain color also switches the fill mode back to "color", so
                // displayPreviewText clears any gradient or pattern shader.
                txt_added_color = Constant.color[position];
                textColor = "color";
                displayPreviewText();
            }
        });
        grid_text_shadow_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shadow color does not change the fill mode, so it combines with a color,
                // gradient or pattern fill.
                txt_added_shadow_color = Constant.color[position];
                displayPreviewText();
            }
        });
        //==== Gradient on click item ======================================================
        TextGradientAdapter gradient_adapter = new TextGradientAdapter(this, this);
        grid_text_gradient.setAdapter(gradient_adapter);
        grid_text_gradient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the chosen index and the mode are stored; displayPreviewText decodes the
                // gradient bitmap.
                font_gradient = position;
                textColor = "gradient";
                displayPreviewText();
            }
        });
        //==== Pattern on click item ======================================================
        TextPatternAdapter pattern_adapter = new TextPatternAdapter(this);
        grid_text_pattern.setAdapter(pattern_adapter);
        grid_text_pattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                font_pattern = position;
                textColor = "pattern";
                displayPreviewText();
            }
        });
        //================ Initialize Text end=====================================================================

        findViewById(R.id.rl_ads).setOnClickListener(this);
        ads_gifview = (GifImageView) findViewById(R.id.ads_gifview);
        // Plays the animated gift icon from assets. If the asset cannot be read, the stack trace
        // is printed and the view is left without an image.
        try {
            InputStream is = getAssets().open(
                    "ads_gift_icon.gif");
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            is.close();

            ads_gifview.setBytes(bytes);
            ads_gifview.startAnimation();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts loading an interstitial ahead of time so that one may be ready when the user taps
        // done.
        loadAds();
    }

    /**
     * Each request uses a new AdRequest. It runs after setup and again when an ad closes, so a
     * later tap on done can find another ad loaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If no ad is loaded yet, the user goes straight on rather than waiting. When an ad is shown,
     * the onAdClosed listener set in loadAds continues the flow.
     */
    private void showInterstital() {
        if (mInterstitialAd.isLoaded() && comman.isStoreVersion(EditingActivity.this)) {
            mInterstitialAd.show();
        } else {
            openNextActivity();
        }
    }

    /**
     * Captures the whole collage, photo and stickers, into the application's bit_effect, which is
     * how ShareActivity receives the result.
     */
    private void openNextActivity() {
        if (selectActivity == 0) {
            ((WaterReflectionApplication) getApplication()).bit_effect = GetFinalBitmap();

            Intent intent = new Intent(EditingActivity.this, ShareActivity.class);
            startActivity(intent);
        }
    }

    private void loadAds() {
        // Outside the store build no interstitial is created at all, so showInterstital must never
        // be reached there; img_done checks isStoreVersion first.
        if (comman.isStoreVersion(EditingActivity.this)) {
            mInterstitialAd = new InterstitialAd(EditingActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            // After the user closes an ad, another one is requested for next time and the editor
            // moves on to the share screen.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    openNextActivity();
                }
            });
            requestNewInterstitial();
        }
    }

    /**
     * Rebuilds the wave strip from Constant.water_wave_list, one item per texture, each tagged
     * with its index.
     */
    private void fillUpPixel() {
        ll_scroll_frame.removeAllViews();
        for (int i = 0; i < Constant.water_wave_list.length; i++) {
            View lst_item_view = getLayoutInflater().inflate(R.layout.bg_pattern_item, null);
            lst_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the item's index, so a tap on the third thumbnail sets waveIdx
                    // to 2 and rebuilds from bitmap_filtered with that texture.
                    int position = Integer.parseInt(v.getTag().toString());
                    waveIdx = position;
                    bitmap_reflected = getReflection(bitmap_filtered);
                    img_reflectedbitmap.setImageBitmap(bitmap_reflected);
                }
            });
            ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_bg_pattern);
            // Thumbnails are decoded at full size and then scaled to 200 by 200, whatever the
            // shape of the source.
            img_image.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.water_wave_list[i]), 200, 200, true));
            lst_item_view.setTag(i);
            ll_scroll_frame.addView(lst_item_view);
        }
    }

    /**
     * Returns a bitmap as wide as the input and twice as tall: the photo on top and its
     * upside-down copy with the wave texture below. For a 400 by 300 input the result is 400 by
     * 600, with the mirrored half starting at y 300.
     */
    public Bitmap getReflection(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // A y scale of -1 flips the image top to bottom, so the photo's bottom row becomes the
        // first row of the mirrored half.
        matrix.preScale(1, -1);

        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The wave texture is painted over the flipped copy before it is placed, so only the lower
        // half shows waves.
        reflectionImage = overlay(reflectionImage);
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height+height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height, width, height , defaultPaint);
        // The mirrored half is drawn at y equal to the original height, so it starts right under
        // the photo.
        canvas.drawBitmap(reflectionImage, 0, height , null);
        Paint paint = new Paint();

        // DST_IN keeps the pixels already in the bottom half and scales their alpha by the paint's
        // alpha. This paint is left at its default, which is fully opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, croppedBitmap.getHeight(),paint);

        return croppedBitmap;
    }


    /**
     * Returns a new bitmap the size of bmp2: bmp2 is drawn first and the selected wave texture,
     * stretched to the same width and height, is drawn on top. How much of bmp2 shows through
     * depends on the texture's own alpha. The bitmap config is taken from the decoded texture.
     */
    private Bitmap overlay(Bitmap bmp2) {
        Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), Constant.water_wave_list[waveIdx]);
        Bitmap bmp1new = Bitmap.createScaledBitmap(bmp1, bmp2.getWidth(), bmp2.getHeight(), true);
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1new.getWidth(), bmp1new.getHeight(), bmp1new.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        canvas.drawBitmap(bmp1new, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Tool buttons share one pattern: the tapped button is marked selected, the last button and
     * panel are cleared, and the new panel is shown and remembered. The cancel and done buttons
     * clear the selection and hide their panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.img_edit:
                ((WaterReflectionApplication) getApplication()).bit_effect = bitmap_original;
                // FXActivity gets the unedited photo through bit_effect, and onActivityResult
                // reads the edited one back from the same field.
                Intent fx_intent = new Intent(EditingActivity.this, FXActivity.class);
                startActivityForResult(fx_intent, FX_FILE);
                break;

            case R.id.img_pixel:
                // The new button is selected first and then the old one is cleared. Tapping the
                // same button twice therefore leaves it unselected, while its panel stays visible.
                v.setSelected(true);
                if (previous_btn != null)
                    previous_btn.setSelected(false);

                if (previous_include != null)
                    previous_include.setVisibility(View.GONE);

                previous_include = findViewById(R.id.include_frame);
                findViewById(R.id.include_frame).setVisibility(View.VISIBLE);
                previous_btn = v;
                break;

            case R.id.btn_cancel_frame:
                if (previous_btn != null) {
                    previous_btn.setSelected(false);
                    previous_btn = null;
                }
                findViewById(R.id.include_frame).setVisibility(View.GONE);
                break;

            case R.id.img_text:
                // A text opened from the toolbar is a new one, not an edit of the last tapped sticker.
                tag_edited = null;
                v.setSelected(true);
                if (previous_btn != null)
                    previous_btn.setSelected(false);

                if (previous_include != null)
                    previous_include.setVisibility(View.GONE);
                previous_include = findViewById(R.id.include_text);
                findViewById(R.id.include_text).setVisibility(View.VISIBLE);
                previous_btn = v;
                break;
            case R.id.img_done:
                selectActivity = 0;
                // showInterstital is only reached in the store build, where loadAds has created
                // mInterstitialAd.
                if (comman.isStoreVersion(EditingActivity.this)) {
                    showInterstital();
                } else {
                    openNextActivity();
                }
                break;

            case R.id.btn_cancel_text:
                if (previous_btn != null) {
                    previous_btn.setSelected(false);
                    previous_btn = null;
                }
                findViewById(R.id.include_text).setVisibility(View.GONE);
                break;

            case R.id.txt_done:
                if (previous_btn != null) {
                    previous_btn.setSelected(false);
                    previous_btn = null;
                }
                // The text is captured while its panel is still visible and before the panel is
                // hidden. createTextImage1 sizes its bitmap from txt_preview, and
                // Bitmap.createBitmap throws if that width or height is 0.
                createTextImage1();
                findViewById(R.id.include_text).setVisibility(View.GONE);
                break;
            case R.id.rl_ads:
                // The dialog opens only if the ad list is loaded and non-empty, which also keeps
                // rand.nextInt from getting a bound of 0, which it does not accept.
                if (MainActivity.list_ads != null) {
                    if (MainActivity.list_ads.size() > 0) {
                        openAdsDialog();
                    }
                }
                break;
        }
    }

    /**
     * Index of the ad shown in the latest dialog. The install button reads it when tapped, so a
     * newer dialog replaces it.
     */
    int adsIdx = 0;

    /** Picasso keeps its Targets only weakly; these hold the latest dialog's banner and icon loads. */
    Target bannerTarget, iconTarget;

    /**
     * Builds a title-less, wrap-content dialog for one randomly chosen entry of
     * MainActivity.list_ads, with its banner, icon, name and short description. Outside taps do
     * not close it; only the close button does.
     */
    private void openAdsDialog() {
        dialog_ads = new Dialog(EditingActivity.this);
        dialog_ads.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ads.setContentView(R.layout.dialog_single_ads);
        dialog_ads.setCanceledOnTouchOutside(false);
        dialog_ads.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        final ImageView img_banner = (ImageView) dialog_ads.findViewById(R.id.img_banner);
        final ImageView img_icon = (ImageView) dialog_ads.findViewById(R.id.img_icon);
        ImageView img_close = (ImageView) dialog_ads.findViewById(R.id.img_close);
        TextView img_install = (TextView) dialog_ads.findViewById(R.id.img_install);
        TextView txt_name = (TextView) dialog_ads.findViewById(R.id.txt_name);
        TextView txt_short_desc = (TextView) dialog_ads.findViewById(R.id.txt_short_desc);

        adsIdx = rand.nextInt(MainActivity.list_ads.size());

        String IconPath = "http://ads.example/APICall/GetImageData.aspx?ImageName=" + MainActivity.list_ads.get(adsIdx).getBanner() + "&Type=Exit";
        // The banner is loaded asynchronously through Picasso. It is resized with comman.getResize
        // before it is shown. If loading fails, the banner image is left empty.
        Picasso.with(EditingActivity.this).load(IconPath).into(bannerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    Bitmap converetdBitmap = comman.getResize(bitmap, EditingActivity.this, 720);
                    img_banner.setImageBitmap(converetdBitmap);
                }
            }

            @Override
            public void onBitmapFailed() {
            }
        });

        IconPath = "http://ads.example/APICall/GetImageData.aspx?ImageName=" + MainActivity.list_ads.get(adsIdx).getIcon() + "&Type=Exit";
        // The icon is loaded the same way, with a different size argument to getResize.
        Picasso.with(EditingActivity.this).load(IconPath).into(iconTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    Bitmap converetdBitmap = comman.getResize(bitmap, EditingActivity.this, 1620);
                    img_icon.setImageBitmap(converetdBitmap);
                }
            }

            @Override
            public void onBitmapFailed() {
            }
        });

        txt_name.setText(MainActivity.list_ads.get(adsIdx).getName());
        txt_short_desc.setText(MainActivity.list_ads.get(adsIdx).getShortDescription());
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ads.dismiss();
            }
        });
        img_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market link first. If no app can handle it, the
                // ActivityNotFoundException leads to the same package's store web page in a
                // browser.
                String Package = MainActivity.list_ads.get(adsIdx).getPackage();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Package)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Package)));
                }
            }
        });
        dialog_ads.show();
    }

    /**
     * Renders fl_collage at its current on-screen size into a new ARGB_8888 bitmap. The current
     * sticker leaves edit mode first, so only its content is drawn. The collage must already be
     * laid out, because a 0 width or height makes createBitmap throw.
     */
    public Bitmap GetFinalBitmap() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        Bitmap bitmap = Bitmap.createBitmap(fl_collage.getWidth(), fl_collage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        fl_collage.draw(cv);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a result that asks to save. A cancelled FXActivity or a missing Intent
        // leaves the preview as it was.
        if (requestCode == FX_FILE && data != null) {
            boolean isSave = data.getBooleanExtra("isSave", false);
            if(isSave) {
                // The reflection is rebuilt from the filtered bitmap in bit_effect with the
                // current waveIdx, and later wave choices keep it. bitmap_original does not change here.
                bitmap_filtered = ((WaterReflectionApplication) getApplication()).bit_effect;
                bitmap_reflected = getReflection(bitmap_filtered);
                img_reflectedbitmap.setImageBitmap(bitmap_reflected);
            }
        }
    }

    /**
     * Applies every text setting field to txt_preview, so any handler can call it after changing
     * one field. The typeface is loaded from assets again on each call. The shadow uses a fixed
     * radius of 4 with distance as both offsets, so distance 5 puts the shadow 5 pixels right and
     * down.
     */
    private void displayPreviewText() {
        txt_preview.setText(edt_txt_text.getText().toString());
        txt_preview.setAlpha(opacity);
        Typeface face = Typeface.createFromAsset(getAssets(), Constant.font_name[font_index]);
        txt_preview.setTypeface(face);
        txt_preview.setShadowLayer(4.0f, distance, distance, txt_added_shadow_color);
        txt_preview.setTextSize(font_size);

        if (textColor.equals("color")) {
            // The shader is cleared because a shader on the paint overrides the text color.
            // Without this, going back to a plain color after a gradient would keep the gradient.
            txt_preview.getPaint().setShader(null);
            txt_preview.setTextColor(txt_added_color);
        } else if (textColor.equals("gradient")) {
            // The gradient bitmap is tiled with REPEAT on both axes. For font_gradient 2 it is
            // Constant.gradient[2], repeated across the glyphs.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.gradient[font_gradient]);
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            txt_preview.getPaint().setShader(shader);
        } else if (textColor.equals("pattern")) {
            bitmap = BitmapFactory.decodeResource(getResources(), Constant.txt_pattern[font_pattern]);
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            txt_preview.getPaint().setShader(shader);
        }
    }

    /**
     * Builds one icon per entry of Constant.txt_tools_icons. Each icon shows exactly one text
     * panel and hides the other seven. Positions 0 to 7 map to text entry, font styles, size,
     * color, gradient, pattern, shadow and alignment. A position above 7 only moves the selection.
     */
    private void fillUpTextToolsIcons() {
        ll_txt_tools.removeAllViews();
        for (int i = 0; i < Constant.txt_tools_icons.length; i++) {
            View lst_item_view = getLayoutInflater().inflate(R.layout.text_icon_scroll_layout, null);
            lst_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the icon's index, which both the selection and the panel
                    // switch use.
                    int position = Integer.parseInt(v.getTag().toString());

                    // The previous icon is deselected before the new one is marked, so only one
                    // tool looks active.
                    if (grid_previous_text != null)
                        grid_previous_text.setSelected(false);
                    v.setSelected(true);
                    grid_previous_text = v;
                    grid_previous_text_index = position;

                    switch (position) {
                        case 0:
                            edt_txt_text.setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 1:
                            grid_text_styles.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 2:
                            findViewById(R.id.ll_txt_size).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 3:
                            findViewById(R.id.ll_text_color).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 4:
                            grid_text_gradient.setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 5:
                            grid_text_pattern.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            break;
                        case 6:
                            findViewById(R.id.ll_text_shadow).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                        case 7:
                            findViewById(R.id.ll_text_alignment).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;
                    }
                }
            });
            // Restores the selection mark on the remembered tool; the first time this is the
            // text-entry icon.
            if (i == grid_previous_text_index) {
                lst_item_view.setSelected(true);
                grid_previous_text = lst_item_view;
            }
            ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_scroll_sticker_icon);
            img_image.setImageResource(Constant.txt_tools_icons[i]);
            lst_item_view.setTag(i);
            ll_txt_tools.addView(lst_item_view);
        }
    }

    /**
     * Turns the current preview into a sticker. txt_preview is drawn into a bitmap of its own
     * size, so the sticker matches the preview's alpha, shadow and fill. The settings are then
     * saved as a TextDetails, either new or updated, and the bitmap is passed to addPhotoView
     * under that tag.
     */
    private void createTextImage1() {
        Bitmap b = Bitmap.createBitmap(txt_preview.getWidth(), txt_preview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        txt_preview.draw(c);


        TextDetails textDetail = new TextDetails();

        textDetail.color = txt_added_color;
        textDetail.text = edt_txt_text.getText().toString();
        textDetail.shadow_color = txt_added_shadow_color;
        textDetail.opacity = opacity;
        textDetail.space = distance;
        textDetail.style = font_index;
        textDetail.color_status = textColor;
        textDetail.gradient = font_gradient;
        textDetail.pattern = font_pattern;
        textDetail.font_size = font_size;

        // New tags are "T" plus a number from 0 to 99999, for example "T4821". The "T" prefix is
        // what the sticker click handler checks.
        int random = new Random().nextInt(100000);

        String tag = "T" + random;
        String tag_passed = tag;

        // When editing, every entry whose tag matches tag_edited is overwritten and the new
        // textDetail object is dropped. Otherwise the new entry gets the fresh tag and is added to
        // the shared list.
        if (tag_edited != null && !tag_edited.isEmpty()) {
            for (TextDetails view : Constant.mTextDetailArray) {
                String tagT = view.tag;
                if (tag_edited.equals(tagT)) {
                    view.color = txt_added_color;
                    view.text = edt_txt_text.getText().toString();
                    view.shadow_color = txt_added_shadow_color;
                    view.opacity = opacity;
                    view.space = distance;
                    view.style = font_index;
                    view.color_status = textColor;
                    view.gradient = font_gradient;
                    view.pattern = font_pattern;
                    view.font_size = font_size;
                }
            }
            tag_passed = tag_edited;
        } else {
            textDetail.tag = tag;
            Constant.mTextDetailArray.add(textDetail);
            tag_passed = tag;
        }
        // Passing the existing tag makes addPhotoView remove the old sticker before adding the new
        // image.
        addPhotoView(b, tag_passed);
    }


    /**
     * Draws data straight with a TextPaint that carries the current font, size, fill, shadow and
     * opacity, without going through txt_preview. It then stores or updates the TextDetails the
     * same way as createTextImage1 and adds the bitmap as a sticker.
     */
    private void createTextImage(String data) {
        TextPaint tPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        Typeface myTypeface = Typeface.createFromAsset(getBaseContext().getAssets(), Constant.font_name[font_index]);
        tPaint.setTypeface(myTypeface);
        tPaint.setTextSize(font_size);
        if (textColor.equals("color")) {
            tPaint.setShader(null);
            tPaint.setColor(txt_added_color);
        } else if (textColor.equals("gradient")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.gradient[font_gradient]);
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tPaint.setShader(shader);
        } else if (textColor.equals("pattern")) {
            bitmap = BitmapFactory.decodeResource(getResources(), Constant.txt_pattern[font_pattern]);
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tPaint.setShader(shader);
        }

        tPaint.setShadowLayer(4.0f, distance, distance, txt_added_shadow_color);
        tPaint.setStyle(Paint.Style.FILL);
        // The paint alpha is set last so that setColor in the "color" branch cannot replace it. An
        // opacity of 0.7 becomes (int) 178.5, which is 178.
        tPaint.setAlpha((int) (opacity * 255));

        // The layout is exactly as wide as the measured text, so centred alignment keeps a single
        // line in place.
        StaticLayout mTextLayout = new StaticLayout(
                data, tPaint, Math.round(tPaint.measureText(data)), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // The bitmap is 10 pixels wider than the text and as tall as the font's ascent plus
        // descent. A line measuring 120 at ascent -28 and descent 7 gives a 130 by 35 bitmap.
        Bitmap b = Bitmap.createBitmap(Math.round(tPaint.measureText(data)) + 10, Math.round(Math.abs(tPaint.ascent()) + Math.abs(tPaint.descent())), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.save();
        c.translate(0, 0);
        mTextLayout.draw(c);
        c.restore();

        TextDetails textDetail = new TextDetails();

        textDetail.color = txt_added_color;
        textDetail.text = data;
        textDetail.shadow_color = txt_added_shadow_color;
        textDetail.opacity = opacity;
        textDetail.space = distance;
        textDetail.style = font_index;
        textDetail.color_status = textColor;
        textDetail.gradient = font_gradient;
        textDetail.pattern = font_pattern;
        textDetail.font_size = font_size;

        int random = new Random().nextInt(100000);
        String tag = "T" + random;
        String tag_passed = tag;

        if (tag_edited != null && !tag_edited.isEmpty()) {
            for (TextDetails view : Constant.mTextDetailArray) {
                String tagT = view.tag;
                if (tag_edited.equals(tagT)) {
                    view.color = txt_added_color;
                    view.text = data;
                    view.shadow_color = txt_added_shadow_color;
                    view.opacity = opacity;
                    view.space = distance;
                    view.style = font_index;
                    view.color_status = textColor;
                    view.gradient = font_gradient;
                    view.pattern = font_pattern;
                    view.font_size = font_size;
                }
            }
            tag_passed = tag_edited;
        } else {
            textDetail.tag = tag;
            Constant.mTextDetailArray.add(textDetail);
            tag_passed = tag;
        }
        addPhotoView(b, tag_passed);
    }

    /**
     * Wraps a text bitmap in a StickerView tagged preTag and adds it on top of fl_collage. Any
     * earlier sticker with the same tag is removed first, so re-editing a text replaces its
     * sticker rather than duplicating it.
     */
    private void addPhotoView(Bitmap bitmap, String preTag) {
        StickerView stickerView = new StickerView(this);

        stickerView.setIsText(true);
        stickerView.setBitmap(bitmap);
        stickerView.setTag(preTag);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickerView) {
                // Brings the sticker to the front. Removing it and adding it again makes it the
                // last child of fl_collage, which is drawn on top, and mViews keeps the same
                // order. A sticker that is already last is left alone.
                int position = mViews.indexOf(stickerView);

                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = mViews.remove(position);
                fl_collage.removeView(stickerTemp);
                fl_collage.addView(stickerTemp);
                mViews.add(mViews.size(), stickerTemp);
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }

            @Override
            public void onClick(final StickerView stickerView) {
                // Only stickers whose tag starts with "T" are text; tapping one loads its saved
                // settings into the editor and opens the text panel.
                String tag = stickerView.getTag().toString();
                if (tag.startsWith("T")) {
                    for (TextDetails view : Constant.mTextDetailArray) {
                        String tagT = view.tag;
                        if (tag.equals(tagT)) {
                            // Remembering the tag makes the next text done update this entry and
                            // replace this sticker.
                            tag_edited = tag;
                            findViewById(R.id.include_text).setVisibility(View.VISIBLE);

                            for (TextDetails txt_detail : Constant.mTextDetailArray) {
                                if (tag.equals(txt_detail.tag)) {
                                    distance = txt_detail.space;
                                    opacity = txt_detail.opacity;
                                    txt_added_color = txt_detail.color;
                                    txt_added_shadow_color = txt_detail.shadow_color;
                                    font_index = txt_detail.style;
                                    font_size = txt_detail.font_size;
                                    edt_txt_text.setText(txt_detail.text);
                                    // setProgress fires the seek bar listeners when the value
                                    // changes, and they write distance, opacity and font_size back
                                    // from the bar. An opacity of 0.7 goes to progress 7 and
                                    // returns as 0.7. Those listeners also refresh the preview
                                    // before the fill mode is restored, so the final
                                    // displayPreviewText call is what shows the complete loaded
                                    // state.
                                    seekbar_txt_opacity.setProgress((int) (opacity * 10));
                                    seekbar_txt_shadow.setProgress((int) distance);
                                    seekbar_txt_size.setProgress(font_size);
                                    font_gradient = txt_detail.gradient;
                                    font_pattern = txt_detail.pattern;
                                    textColor = txt_detail.color_status;
                                    displayPreviewText();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onDeleteClick(StickerView stickerView) {
                String tag = stickerView.getTag().toString();
                // Only the first sticker in mViews whose tag matches is taken out of fl_collage and mViews.
                for (StickerView view : mViews) {
                    String tagV = view.getTag().toString();
                    if (tag.equals(tagV)) {
                        fl_collage.removeView(view);
                        mViews.remove(view);
                        break;
                    }
                }
            }
        });
        // Removes the sticker being replaced before the new one with the same tag is added.
        for (StickerView view : mViews) {
            String tagV = view.getTag().toString();
            if (preTag.equals(tagV)) {
                fl_collage.removeView(view);
                mViews.remove(view);
                break;
            }
        }
        fl_collage.addView(stickerView, lp);
        mViews.add(stickerView);
        // The new sticker starts in edit mode, and the previous current sticker leaves it.
        setCurrentEdit(stickerView);
    }

    /**
     * 控制当前试图
     */
    private void setCurrentEdit(StickerView stickerView) {
        // At most one sticker is in edit mode: the old one is switched off before the new one
        // becomes current.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

}
