/*
 * Wraps one JSON object from the ad service, parsed once at construction, and reads fixed keys
 * from it as strings. Each getter calls getString for its key and falls back to an empty string
 * when the read fails, logging the exception instead of throwing. Callers therefore never see an
 * exception from a getter, but they must treat "" as "absent or unreadable".
 */
package com.lib.json;

import com.syteto.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class JSONExitApps extends JSONObject {

	/**
	 * Throws JSONException when jsonstr is not a valid JSON object; JsonParser builds each
	 * instance from the string form of one array element.
	 */
	public JSONExitApps(String jsonstr) throws JSONException {
		super(jsonstr);
	}

	public String getId() {
		String post_id = "";
		try {
			// Key names are case-sensitive, so a reply using "id" instead of "Id" yields "" here.
			post_id = this.getString("Id");
		} catch (Exception e) {
			// Catching Exception rather than JSONException means any failure in the read yields
			// the "" default after logging.
			Logger.printStackTrace(e);
		}
		// A key that is present with an empty value and a missing key both return "", so the two
		// cases cannot be told apart through this getter.
		return post_id;
	}

	public String getAppId() {
		String AppId = "";
		try {
			AppId = this.getString("AppId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return AppId;
	}

	public String getName() {
		String Name = "";
		try {
			Name = this.getString("Name");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Name;
	}

	public String getPackage() {
		String Package = "";
		try {
			Package = this.getString("Package");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Package;
	}

	public String getShortDescription() {
		String ShortDescription = "";
		try {
			ShortDescription = this.getString("ShortDescription");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return ShortDescription;
	}

	public String getDescription() {
		String Description = "";
		try {
			Description = this.getString("Description");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Description;
	}

	public String getIcon() {
		String Icon = "";
		try {
			Icon = this.getString("Icon");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Icon;
	}

	public String getBanner() {
		String Banner = "";
		try {
			Banner = this.getString("Banner");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Banner;
	}

	public String getVideoId() {
		String VideoId = "";
		try {
			VideoId = this.getString("VideoId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return VideoId;
	}

	/**
	 * The value comes back as a String, so a caller that needs a number must parse it and handle
	 * "" from a failed read.
	 */
	public String getVersionCode() {
		String VersionCode = "";
		try {
			VersionCode = this.getString("VersionCode");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return VersionCode;
	}

	public String getVersionName() {
		String VersionName = "";
		try {
			VersionName = this.getString("VersionName");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return VersionName;
	}

	public String getCategory() {
		String Category = "";
		try {
			Category = this.getString("Category");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Category;
	}

	/**
	 * Returned exactly as the server's text; no date parsing happens here.
	 */
	public String getRegDate() {
		String RegDate = "";
		try {
			RegDate = this.getString("RegDate");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return RegDate;
	}

	public String getEditDate() {
		String EditDate = "";
		try {
			EditDate = this.getString("EditDate");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return EditDate;
	}

	public String getDownload() {
		String Download = "";
		try {
			Download = this.getString("Download");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Download;
	}

	public String getAccountId() {
		String AccountId = "";
		try {
			AccountId = this.getString("AccountId");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return AccountId;
	}


	/**
	 * The flag comes back as a String rather than a boolean, so callers compare the text
	 * themselves.
	 */
	public String getIsRandomAd() {
		String IsRandomAd = "";
		try {
			IsRandomAd = this.getString("IsRandomAd");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return IsRandomAd;
	}

	public String getStopAdCamp() {
		String StopAdCamp = "";
		try {
			StopAdCamp = this.getString("StopAdCamp");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return StopAdCamp;
	}

	public String getStopAdShow() {
		String StopAdShow = "";
		try {
			StopAdShow = this.getString("StopAdShow");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return StopAdShow;
	}

	/**
	 * Like the other getters, this returns "" when the "Status" key is missing.
	 */
	public String getStatus() {
		String Status = "";
		try {
			Status = this.getString("Status");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return Status;
	}
}
