/*
 * Static tables and values shared across the app: drawable resource ids for waves, lights, text
 * patterns, gradients and tool icons, font asset paths, a color palette, and two process-wide
 * lists. The adapters read their counts and items directly from these arrays. An array's length is
 * therefore the number of cells its grid shows, and a grid position indexes straight into it.
 */
package com.syteto.Utils;

import android.Manifest;

import com.syteto.waterreflection.R;

import java.util.ArrayList;

public class Constant  {

    public static final String DEFAULT_ADS_PACKAGE = "com.syteto.uninstallmanager";

    /**
     * An asset-relative path in the fonts folder, unlike the font folder that font_name entries
     * use.
     */
    public static final String TEXT_FONT_PATH = "fonts/Roboto-Black.ttf";

    /**
     * As a static final int it is inlined at compile time into any code that uses it, so changing
     * it means recompiling those callers.
     */
    public static final int MAIN_BITMAP_SIZE = 1080;

    /**
     * Has the same value as MAIN_BITMAP_SIZE but is a separate constant, so either can change
     * without affecting users of the other.
     */
    public static final int STANDARD_ASPECT_VAL = 1080;

    public static final String URL_PRIVACY_POLICY = "http://policy-host.example/privacy.html";

    public static class Config {

        /**
         * Because this is a compile-time false constant, javac can drop the code inside if-blocks
         * guarded by it.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Fixed thresholds, inlined into callers like the other primitive constants here.
     */
    public static final int LAUNCH_UNTIL_PROMPT = 2;
    public static final int SHOW_UNTIL_PROMPT = 5;
	
	/**
	 * The read and write storage permissions, held as a String array, which is the form Android's
	 * runtime permission request takes.
	 */
	public static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	
	/**
	 * A static mutable list: its contents last for the whole process and are shared by every class
	 * that touches it, so entries added on one screen stay until something clears them.
	 */
	public static ArrayList<String> mFinalItems = new ArrayList<String>();
	
	/**
	 * Holds TextDetails records with the same process-wide sharing as mFinalItems.
	 */
	public static ArrayList<TextDetails> mTextDetailArray =  new ArrayList<TextDetails>(); 
	
	public static final int count = 8;

	/**
	 * Eleven wave drawable ids, in numbered order.
	 */
	public static final int[] water_wave_list = {
		R.drawable.wave1,
		R.drawable.wave2,
		R.drawable.wave3,
		R.drawable.wave4,
		R.drawable.wave5,
		R.drawable.wave6,
		R.drawable.wave7,
		R.drawable.wave8,
		R.drawable.wave9,
		R.drawable.wave10,
		R.drawable.wave11
	};
	
	/**
	 * 29 light-effect drawables; effect_light_thumb has the same count in the same numbered order,
	 * so an index valid in one is valid in the other and names the matching image.
	 */
	public static final int[] effect_light = {
		R.drawable.light_1,
		R.drawable.light_2,
		R.drawable.light_3,
		R.drawable.light_4,
		R.drawable.light_5,
		R.drawable.light_6,
		R.drawable.light_7,
		R.drawable.light_8,
		R.drawable.light_9,
		R.drawable.light_10,
		R.drawable.light_11,
		R.drawable.light_12,
		R.drawable.light_13,
		R.drawable.light_14,
		R.drawable.light_15,
		R.drawable.light_16,
		R.drawable.light_17,
		R.drawable.light_18,
		R.drawable.light_19,
		R.drawable.light_20,
		R.drawable.light_21,
		R.drawable.light_22,
		R.drawable.light_23,
		R.drawable.light_24,
		R.drawable.light_25,
		R.drawable.light_26,
		R.drawable.light_27,
		R.drawable.light_28,
		R.drawable.light_29
	};
	
	/**
	 * Thumbnails parallel to effect_light; adding or removing an entry in only one of the arrays
	 * breaks the index pairing.
	 */
	public static final int[] effect_light_thumb = {
		R.drawable.light_thumb_1,
		R.drawable.light_thumb_2,
		R.drawable.light_thumb_3,
		R.drawable.light_thumb_4,
		R.drawable.light_thumb_5,
		R.drawable.light_thumb_6,
		R.drawable.light_thumb_7,
		R.drawable.light_thumb_8,
		R.drawable.light_thumb_9,
		R.drawable.light_thumb_10,
		R.drawable.light_thumb_11,
		R.drawable.light_thumb_12,
		R.drawable.light_thumb_13,
		R.drawable.light_thumb_14,
		R.drawable.light_thumb_15,
		R.drawable.light_thumb_16,
		R.drawable.light_thumb_17,
		R.drawable.light_thumb_18,
		R.drawable.light_thumb_19,
		R.drawable.light_thumb_20,
		R.drawable.light_thumb_21,
		R.drawable.light_thumb_22,
		R.drawable.light_thumb_23,
		R.drawable.light_thumb_24,
		R.drawable.light_thumb_25,
		R.drawable.light_thumb_26,
		R.drawable.light_thumb_27,
		R.drawable.light_thumb_28,
		R.drawable.light_thumb_29
	};
	
	/**
	 * 41 ids read by TextPatternAdapter, which shows one cell per entry and decodes each one as a
	 * bitmap.
	 */
	public static final int[] txt_pattern = {
		R.drawable.txt_pattern_1,
		R.drawable.txt_pattern_2,
		R.drawable.txt_pattern_3,
		R.drawable.txt_pattern_4,
		R.drawable.txt_pattern_5,
		R.drawable.txt_pattern_6,
		R.drawable.txt_pattern_7,
		R.drawable.txt_pattern_8,
		R.drawable.txt_pattern_9,
		R.drawable.txt_pattern_10,
		R.drawable.txt_pattern_11,
		R.drawable.txt_pattern_12,
		R.drawable.txt_pattern_13,
		R.drawable.txt_pattern_14,
		R.drawable.txt_pattern_15,
		R.drawable.txt_pattern_16,
		R.drawable.txt_pattern_17,
		R.drawable.txt_pattern_18,
		R.drawable.txt_pattern_19,
		R.drawable.txt_pattern_20,
		R.drawable.txt_pattern_21,
		R.drawable.txt_pattern_22,
		R.drawable.txt_pattern_23,
		R.drawable.txt_pattern_24,
		R.drawable.txt_pattern_25,
		R.drawable.txt_pattern_26,
		R.drawable.txt_pattern_27,
		R.drawable.txt_pattern_28,
		R.drawable.txt_pattern_29,
		R.drawable.txt_pattern_30,
		R.drawable.txt_pattern_31,
		R.drawable.txt_pattern_32,
		R.drawable.txt_pattern_33,
		R.drawable.txt_pattern_34,
		R.drawable.txt_pattern_35,
		R.drawable.txt_pattern_36,
		R.drawable.txt_pattern_37,
		R.drawable.txt_pattern_38,
		R.drawable.txt_pattern_39,
		R.drawable.txt_pattern_40,
		R.drawable.txt_pattern_41
	};
	
	/**
	 * 46 ids that TextGradientAdapter uses as cell backgrounds; each must be a resource that
	 * getDrawable can load.
	 */
	public static final int[] gradient = {
		R.drawable.gradient_1,
		R.drawable.gradient_2,
		R.drawable.gradient_3,
		R.drawable.gradient_4,
		R.drawable.gradient_5,
		R.drawable.gradient_6,
		R.drawable.gradient_7,
		R.drawable.gradient_8,
		R.drawable.gradient_9,
		R.drawable.gradient_10,
		R.drawable.gradient_11,
		R.drawable.gradient_12,
		R.drawable.gradient_13,
		R.drawable.gradient_14,
		R.drawable.gradient_15,
		R.drawable.gradient_16,
		R.drawable.gradient_17,
		R.drawable.gradient_18,
		R.drawable.gradient_19,
		R.drawable.gradient_20,
		R.drawable.gradient_21,
		R.drawable.gradient_22,
		R.drawable.gradient_23,
		R.drawable.gradient_24,
		R.drawable.gradient_25,
		R.drawable.gradient_26,
		R.drawable.gradient_27,
		R.drawable.gradient_28,
		R.drawable.gradient_29,
		R.drawable.gradient_30,
		R.drawable.gradient_31,
		R.drawable.gradient_32,
		R.drawable.gradient_33,
		R.drawable.gradient_34,
		R.drawable.gradient_35,
		R.drawable.gradient_36,
		R.drawable.gradient_37,
		R.drawable.gradient_38,
		R.drawable.gradient_39,
		R.drawable.gradient_40,
		R.drawable.gradient_41,
		R.drawable.gradient_42,
		R.drawable.gradient_43,
		R.drawable.gradient_44,
		R.drawable.gradient_45,
		R.drawable.gradient_46
	};
	
	 /**
	  * 41 asset paths for TextStyleAdapter; asset lookups are case-sensitive, so the mixed .ttf,
	  * .TTF and .otf extensions must match the real file names exactly.
	  */
	 public static final String[] font_name = {
		 "font/actionj.ttf",
		 "font/Agatha_Needs_Flesh.ttf",
		 "font/ALGER.TTF",
		 "font/Angeline_Vintage_Demo.ttf",
		 "font/ARIALN.TTF",
		 "font/asiab.ttf",
		 "font/beachman.ttf",
		 "font/bulletho.ttf",
		 "font/calibril.ttf",
		 "font/Cantate_Beveled.ttf",
		 "font/casscond.ttf",
		 "font/CHLORINR.TTF",
		 "font/Chocolate_Bar_Demo.otf",
		 "font/DJB_Tagged_Again.ttf",
		 "font/DKAntidote.ttf",
		 "font/filxgirl.TTF",
		 "font/frozencrystalexpand.ttf",
		 "font/frozencrystalstraight.ttf",
		 "font/gabriola.ttf",
		 "font/gill.TTF",
		 "font/Gueules_de_Loup.ttf",
		 "font/GuldScript_PersonalUseOnly.ttf",
		 "font/Helvetica.ttf",
		 "font/HelveticaCdBd.ttf",
		 "font/HelveticaNeueLTStdLt.otf",
		 "font/LaPetitenget.otf",
		 "font/NEWBOROU.TTF",
		 "font/NikolaidisHand.ttf",
		 "font/OpenSans_Light.ttf",
		 "font/OpenSans_Regular.ttf",
		 "font/RemachineScript_Personal_Use.ttf",
		 "font/Roboto_Regular.ttf",
		 "font/Roboto_Thin.ttf",
		 "font/skirmisher3d.ttf",
		 "font/skirmishergradital.ttf",
		 "font/STOWE.TTF",
		 "font/TheLateGatsby.ttf",
		 "font/ThirstyScriptBold.otf",
		 "font/Typo_Oxin_free_promo.ttf",
		 "font/Uglygoodbaddark.ttf",
		 "font/What.ttf"
	 };
	
	/* Add Text */
	public static  final int[] txt_tools_icons = {
		
		R.drawable.text_add_deselected,
		R.drawable.text_style_deselected,
		R.drawable.text_size_deselected,
		R.drawable.text_color_deselected,
		R.drawable.text_gradient_deselected,
		R.drawable.text_pattern_deselected,
		R.drawable.text_shadow_deselected
	};

	
	/**
	 * 112 packed ARGB ints that ColorAdapter paints in order with setBackgroundColor; they are
	 * written as signed ints, so a color whose top (alpha) byte has its high bit set appears
	 * negative.
	 */
	public static final int[] color = {
		-1, -1057075, -3323318, -3381658, -4432552,
		-44215, -172461, -164754, -148300, -37302,
		-24439, -1409443, -4954291, -5936817, -35528,
		-32951, -2255755, -32189, -23436, -6323856,
		-3304075, -1061448, -2717095, -2184568, -350356,
		-12373, -17016, -140875, -23741, -1057851, 
		-18861, -1587561, -7702179, -333899, -12472,
		-206475, -140435, -202621, -989039, -1250626,
		-4540308, -131980, -103, -3808380, -5051299, 
		-7886485, -5708640, -14293475, -8978566, -9323400, 
		-9589119, -6298945, -14898056, -13583729, -12202334, 
		-12865393, -14888030, -15237011, -15368072, -14692661, 
		-8856606, -8921625, -12498356, -15098179, -14898743, 
		-6631701, -15054730, -15108910, -13931324, -14715394, 
		-3813146, -5195834, -10651957, -6115888, -6841686, 
		-5394986, -9214275, -9157944, -8891991, -6454854, 
		-7180626, -3300130, -7384931, -3971899, -295171, 
		-232195, -7453307, -57906, -46896, -1660713, 
		-4176753, -9547424, -2276206, -48220, -629585, 
		-215851, -568428, -21812, -1890965, -1171379, 
		-46740, -1075030, -234363, -251833, -25686, 
		-3456684, -1184275, -2369582, -3291710, -6975092, 
		-14474461, -16777216
	};

 
}
