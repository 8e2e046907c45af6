/*
 * Stores strings in a private SharedPreferences file named after the app name resource, through
 * one shared instance. Each getInstance call replaces the kept context and file name. getString
 * returns an empty string before that call or for a missing key; putString needs that call first
 * and commits synchronously.
 */
package brivotix.fileextractor.b;

import android.content.Context;
import android.content.SharedPreferences;

import brivotix.fileextractor.R;

public class PrefsHelper {
	public static String prefsName; 
	private static PrefsHelper instance;
	private static Context context;
	public static PrefsHelper getInstance(Context context) {
		PrefsHelper.context = context;
		prefsName = context.getString(R.string.app_name);
		if (instance == null)
			instance = new PrefsHelper();

		return instance;
	}
	
	public String getString(String key) {
		if (context != null)
			return context
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
					.getString(key, "");
		else
			return "";
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		prefs.putString(key, value);
		prefs.commit();
	}
	
	
	
}
