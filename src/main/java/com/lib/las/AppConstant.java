/*
 * Holds the fixed UI text, service URLs and image codes shared by the ad-service helpers.
 */
package com.lib.las;

public class AppConstant {
	public static final CharSequence MSG_WAIT = "Please Wait...";

	public static final String WEB_MAIN_URL = "https://ads.service.example/";
	public static final String MAIN_URL = "https://ads.service.example/APICall/";
	public static final String IMG_URL = "https://ads.service.example/APICall/GetImageData.aspx?";

	/**
	 * The API constants end in "?", so callers append the first parameter directly as
	 * "name=value".
	 */
	public static final String API_EXIT_APPS = "https://ads.service.example/APICall/GetExitAdDetail.aspx?";
	public static final String API_SPECIAL_APPS = "https://ads.service.example/APICall/GetSpecialAdDetail.aspx?";
	public static final String API_DOWNLOAD_UPDATE = "https://ads.service.example/APICall/OpenAppCall.aspx?";
	public static final String API_HIT_URL = "https://ads.service.example/APICall/HitAdsReport.aspx?";

	/**
	 * Code strings kept alongside IMG_URL.
	 */
	public static final String IMG_BANNER_CODE = "Exit";
	public static final String IMG_SPECIAL_CODE = "Special";
}
