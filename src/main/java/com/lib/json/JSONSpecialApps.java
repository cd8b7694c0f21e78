/*
 * A JSONObject parsed from a string, whose getCampId reads the "CampId" field and logs any
 * failure, returning an empty string in that case.
 */
package com.lib.json;

import com.syteto.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class JSONSpecialApps extends JSONObject {

	public JSONSpecialApps(String jsonstr) throws JSONException {
		super(jsonstr);
	}

	public String getCampId() {
		String CampId = "";
		try {
			CampId = this.getString("CampId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return CampId;
	}
}
