/*
 * Sends requests to the ad service and delivers parsed results to an OnLASCommanClassListener.
 * Each call method checks connectivity, builds a URL from an AppConstant base, and starts a
 * GetDataFromServer task tagged with its request code. The reply comes back through
 * onTaskComplete, which switches on that code, parses with JsonParser and calls the matching
 * listener method. The "is_first_time" flag in the Activity's private preferences gates
 * callDownloadUpdate. A successful download reply clears that flag, so later calls report false
 * without contacting the server. The context passed in must be an Activity because the preference
 * helpers cast it.
 */
package com.lib.las;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;
import com.lib.json.JsonParser;
import com.lib.network.AsyncTaskCompleteListener;
import com.lib.network.GetDataFromServer;
import com.lib.util.LASCommanMethod;
import com.syteto.Utils.Logger;

import java.util.ArrayList;

public class LASCommanClass implements AsyncTaskCompleteListener<String> {

	/**
	 * Each request code must be distinct, since onTaskComplete uses it alone to tell which call a
	 * reply belongs to.
	 */
	public static final int REQUEST_DOWNLAOD_CODE = 0x41;

	public static final int REQUEST_EXIT_APP_CODE = 0x2A;
	public static final int REQUEST_SPECIAL_APP_CODE = 0x2B;
	/**
	 * onTaskComplete has no case for this code, so a hit report's reply reaches no listener
	 * method.
	 */
	public static final int REQUEST_HIT_ADS_CODE = 0x2C;

	Context mContext;
	public OnLASCommanClassListener listener;

	public LASCommanClass(Context context, OnLASCommanClassListener listener) {
		this.listener = listener;
		mContext = context;
	}

	/**
	 * The request is sent only when the network is up and the first-time flag is still true;
	 * otherwise the listener hears false at once.
	 */
	public void callDownloadUpdate(String AppId) {
		Logger.logger("is_first: " + checkForFirstTime());
		if (LASCommanMethod.isNetworkAvailable(mContext)
				&& checkForFirstTime()) {
			GetDataFromServer getDataFromServer = new GetDataFromServer(this,
					REQUEST_DOWNLAOD_CODE);
			String request = AppConstant.API_DOWNLOAD_UPDATE + "AppId="
					+ AppId;
			getDataFromServer.getJsonFromServer(mContext, request, null,
					false);
		} else {
			listener.onResultDownlaodUpdate(false);
		}
	}

	public static final String IS_FIRST_TIME = "is_first_time";

	private boolean checkForFirstTime() {
		// getPreferences is per Activity, so the flag belongs to whichever Activity is passed in,
		// and a non-Activity context throws ClassCastException.
		SharedPreferences sharedPref = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
		boolean val = sharedPref.getBoolean(IS_FIRST_TIME, true);
		return val;
	}

	private void updateIsFirstPref(boolean val) {
		SharedPreferences sharedPref = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(IS_FIRST_TIME, val);
		// commit writes synchronously, so the cleared flag is stored before the listener is
		// notified.
		editor.commit();
	}

	public void callExitApps(String AppId) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			GetDataFromServer getDataFromServer = new GetDataFromServer(this,
					REQUEST_EXIT_APP_CODE);
			// AppId is appended without encoding, unlike the parameters in callHitAdsAPI.
			String request = AppConstant.API_EXIT_APPS + "AppId=" + AppId;
			getDataFromServer.getJsonFromServer(mContext, request, null,
					false);
		} else {
			listener.onResultExitAdList("Network is not available.", null);
		}
	}

	public void callSpecialApps(String CampId) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			GetDataFromServer getDataFromServer = new GetDataFromServer(this,
					REQUEST_SPECIAL_APP_CODE);
			String request = AppConstant.API_SPECIAL_APPS + "CampId=" + CampId;
			getDataFromServer.getJsonFromServer(mContext, request, null,
					false);
		} else {
			// An empty campId accompanies the offline message so the listener always receives a
			// non-null string.
			listener.onResultSpecialAdList("Network is not available.", null, "");
		}
	}

	public void callHitAdsAPI(String TAppId, String HAppId, String Remark) {
		if (LASCommanMethod.isNetworkAvailable(mContext)) {
			GetDataFromServer getDataFromServer = new GetDataFromServer(this,
					REQUEST_HIT_ADS_CODE);
			// Each parameter is percent-encoded so values with spaces or "&" stay inside their own
			// query field.
			String request = AppConstant.API_HIT_URL + "TAppId=" + Uri.encode(TAppId)
					+ "&HAppId=" + Uri.encode(HAppId) + "&Remark=" + Uri.encode(Remark);
			getDataFromServer.getJsonFromServer(mContext,
					request.replaceAll(" ", "%20"), null, false);
		} else {
			// When offline, this call reports through the exit-ad callback, since the listener has
			// no method for hit reports.
			listener.onResultExitAdList("Network is not available.", null);
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		switch (requestCode) {
		case REQUEST_DOWNLAOD_CODE:
			try {
				// An empty reply produces no listener call at all; a null reply throws here and is
				// caught below, also with no callback.
				if (!result.equals("")) {
					// The flag is cleared only on success, so a failed reply leaves it true and
					// the next callDownloadUpdate sends again.
					if (JsonParser.isSuccessed(result)) {
						updateIsFirstPref(false);
					}
					listener.onResultDownlaodUpdate(JsonParser.isSuccessed(result));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case REQUEST_EXIT_APP_CODE:
			try {
				if (!result.equals("")) {
					if (JsonParser.isSuccessed(result)) {
						// "-" stands in as the message on success; the list may still be empty if
						// "Key" was missing or had no elements.
						listener.onResultExitAdList("-",
								JsonParser.getExitAppDetail(result));
					} else {
						listener.onResultExitAdList(
								JsonParser.getMessage(result), null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_SPECIAL_APP_CODE:
			try {
				if (!result.equals("")) {
					if (JsonParser.isSuccessed(result)) {
						ArrayList<JSONSpecialApps> list_special_ads = JsonParser
								.getSpecialAppDetail(result);
						String CampId = "";
						if (list_special_ads.size() > 0) {
							// The campaign id comes from the first element only; an empty list
							// leaves CampId as "".
							CampId = list_special_ads.get(0).getCampId();
						}
						listener.onResultSpecialAdList("-",
								list_special_ads, CampId);
					} else {
						// On failure the server's "Msg" text, or "" if absent, goes to the
						// listener with a null list.
						listener.onResultSpecialAdList(
								JsonParser.getMessage(result), null, "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Callbacks run from onTaskComplete after the reply arrives, or synchronously from a call
	 * method when it skips the request.
	 */
	public interface OnLASCommanClassListener {

		public void onResultDownlaodUpdate(boolean isUpdated);

		public void onResultExitAdList(String message,
				ArrayList<JSONExitApps> list_exit_ads);

		public void onResultSpecialAdList(String message,
										  ArrayList<JSONSpecialApps> list_special_ads, String campId);
	}


}
