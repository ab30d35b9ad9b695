/*
 * Writes into the app's default SharedPreferences; putBoolean uses commit, so the value is stored
 * before the call returns rather than later in the background.
 */
package com.haarman.listviewanimations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// keeps values in the default shared preferences, where the screens read them
public class TinyDB {

	private SharedPreferences preferences;

	public TinyDB(Context appContext) {
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	// puts and saves a boolean
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
