/*
 * Turns raw HTTP reply strings into values by parsing each reply afresh as a JSON object on every
 * call. The scalar helpers read one optional top-level key and fall back to false, "" or 0 when
 * the key is absent or the text does not parse. The list helpers read the "Key" array and wrap
 * each element in a JSONExitApps or JSONSpecialApps object. No state is shared between calls.
 */
package com.lib.json;

import com.syteto.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/*
	 * For Successed Response from Server
	 */
	public static boolean isSuccessed(String http_response) {
		// Stays false when the reply does not parse, has none of the keys, or has a key whose
		// value getBoolean rejects.
		boolean isSuccessed = false;
		try {
			JSONObject json = new JSONObject(http_response);

			// Only the first key present in the order success, response, result is read; for
			// {"response":true,"success":false} the result is false.
			if (json.has("success")) {
				isSuccessed = json.getBoolean("success");
			}else if (json.has("response")) {
				isSuccessed = json.getBoolean("response");
			}else if (json.has("result")) {
				isSuccessed = json.getBoolean("result");
			}

		} catch (JSONException e1) {
		}
		return isSuccessed;
	}

	public static String getMessage(String http_response) {
		String msg = "";
		try {
			JSONObject json = new JSONObject(http_response);

			// The key is case-sensitive, so only "Msg" is read and any other spelling gives "".
			if (json.has("Msg")) {
				msg = json.getString("Msg");
			}

		} catch (JSONException e1) {
		}
		return msg;
	}

	/**
	 * Returns the integer under "flag", or 0 when it is missing, non-numeric, or the reply fails
	 * to parse.
	 */
	public static int isSuccessFlag(String http_response) {
		int flag = 0;
		try {
			JSONObject json = new JSONObject(http_response);

			if (json.has("flag")) {
				flag = json.getInt("flag");
			}
		} catch (JSONException e1) {
		}
		return flag;
	}

	public static ArrayList<JSONExitApps> getExitAppDetail(String http_response) {
		ArrayList<JSONExitApps> list_post = new ArrayList<JSONExitApps>();
		try {
			JSONArray posts;

			// A missing "Key" array or unparsable reply throws here and leaves the empty list from
			// the line above as the result.
			JSONObject json = new JSONObject(http_response);
			posts = json.getJSONArray("Key");

			if (posts.length() > 0) {
				JSONExitApps post;
				// Because the variable is reassigned before the loop, an element that is not an
				// object stops the loop and returns the elements added before it.
				list_post = new ArrayList<JSONExitApps>();
				for (int i = 0; i < posts.length(); i++) {

					post = new JSONExitApps(posts.getJSONObject(i)
							.toString());

					list_post.add(post);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return list_post;
	}

	public static ArrayList<JSONSpecialApps> getSpecialAppDetail(String http_response) {
		ArrayList<JSONSpecialApps> list_post = new ArrayList<JSONSpecialApps>();
		try {
			JSONArray posts;

			JSONObject json = new JSONObject(http_response);
			posts = json.getJSONArray("Key");

			// An empty "Key" array skips the loop and returns an empty list, never null.
			if (posts.length() > 0) {
				JSONSpecialApps post;
				list_post = new ArrayList<JSONSpecialApps>();
				for (int i = 0; i < posts.length(); i++) {

					post = new JSONSpecialApps(posts.getJSONObject(i)
							.toString());

					list_post.add(post);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return list_post;
	}

	/**
	 * Yields 0 both when "total_records" is missing and when it is explicitly 0.
	 */
	public static int getTotalRecords(String http_response) {
		int totalRecords = 0;
		try {
			JSONObject json = new JSONObject(http_response);

			if (json.has("total_records")) {
				totalRecords = json.getInt("total_records");
			}

		} catch (JSONException e1) {
		}
		return totalRecords;
	}
}
