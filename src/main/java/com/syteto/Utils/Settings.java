/*
 * Lazily created singleton wrapping the default SharedPreferences that exposes three persisted
 * values: a permission-granted flag, a "no thanks" flag and an app-open counter. Each setter
 * commits synchronously.
 */
package com.syteto.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

	private static Settings store;

	private SharedPreferences pref;

    private String PRE_IS_PERMISSION_GRANTED = "is_permission_granted";

	private String PRE_No_THANKS = "is_false";

    private String PRE_APP_OPEN_COUNTER = "app_open_counter";

	private Settings(Context ctx){
		pref = PreferenceManager.getDefaultSharedPreferences(ctx); 
	}
	
	/**
	 * The first caller's Context builds the instance; later calls return that same instance and
	 * ignore their ctx.
	 */
	public static Settings getInstance(Context ctx) {
		if(store ==  null){
			store = new Settings(ctx);
		}
		return store;
	}

    public boolean getIsPermissionGranted(){
	    return pref.getBoolean(PRE_IS_PERMISSION_GRANTED,false);
    }

    public void setIsPermissionGranted(boolean value){
	    // commit writes before returning, so a read made straight after sees the new value.
	    pref.edit().putBoolean(PRE_IS_PERMISSION_GRANTED,value).commit();
    }

    public void setNoThanks(boolean value){
        pref.edit().putBoolean(PRE_No_THANKS,value).commit();
    }

    public boolean getNoThanks(){
        return pref.getBoolean(PRE_No_THANKS,false);
    }

    public void setAppOpenCounter(int value){
	    pref.edit().putInt(PRE_APP_OPEN_COUNTER,value).commit();
    }

    public int getAppOpenCounter(){
	    // A counter that was never saved reads as 1, not 0.
	    return pref.getInt(PRE_APP_OPEN_COUNTER,1);
    }
}
