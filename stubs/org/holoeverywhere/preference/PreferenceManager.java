/*
 * Each call wraps the default preferences anew.
 */
package org.holoeverywhere.preference;

import android.content.Context;

/**
 * Stand-in for HoloEverywhere 2.x's PreferenceManager, which is not served: it hands out the
 * framework's default shared preferences.
 */
public class PreferenceManager {

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return new SharedPreferences(android.preference.PreferenceManager
				.getDefaultSharedPreferences(context));
	}

}
