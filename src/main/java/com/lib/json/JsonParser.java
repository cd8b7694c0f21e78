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
		boolean isSuccessed = false;
		try {
			JSONObject login = new JSONObject(http_response);

			if (login.has("success")) {
				isSuccessed = login.getBoolean("success");
			}else if (login.has("response")) {
				isSuccessed = login.getBoolean("response");
			}else if (login.has("result")) {
				isSuccessed = login.getBoolean("result");
			}

		} catch (JSONException e1) {
		}
		return isSuccessed;
	}

	public static String getMessage(String http_response) {
		String msg = "";
		try {
			JSONObject login = new JSONObject(http_response);

			if (login.has("Msg")) {
				msg = login.getString("Msg");
			}

		} catch (JSONException e1) {
		}
		return msg;
	}

	public static int isSuccessFlag(String http_response) {
		int isSuccessed = 0;
		try {
			JSONObject login = new JSONObject(http_response);

			if (login.has("flag")) {
				isSuccessed = login.getInt("flag");
			}
		} catch (JSONException e1) {
		}
		return isSuccessed;
	}

	public static ArrayList<JSONExitApps> getExitAppDetail(String http_response) {
		ArrayList<JSONExitApps> list_post = new ArrayList<JSONExitApps>();
		try {
			JSONArray posts_test;

			JSONObject post_test = new JSONObject(http_response);
			posts_test = post_test.getJSONArray("Key");

			if (posts_test.length() > 0) {
				JSONExitApps post;
				list_post = new ArrayList<JSONExitApps>();
				for (int i = 0; i < posts_test.length(); i++) {

					post = new JSONExitApps(posts_test.getJSONObject(i)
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
			JSONArray posts_test;

			JSONObject post_test = new JSONObject(http_response);
			posts_test = post_test.getJSONArray("Key");

			if (posts_test.length() > 0) {
				JSONSpecialApps post;
				list_post = new ArrayList<JSONSpecialApps>();
				for (int i = 0; i < posts_test.length(); i++) {

					post = new JSONSpecialApps(posts_test.getJSONObject(i)
							.toString());

					list_post.add(post);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return list_post;
	}

	public static int getTotalRecords(String http_response) {
		int IncId = 0;
		try {
			JSONObject post_test = new JSONObject(http_response);

			if (post_test.has("total_records")) {
				IncId = post_test.getInt("total_records");
			}

		} catch (JSONException e1) {
		}
		return IncId;
	}
}
