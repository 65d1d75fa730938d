/*
 * Shows the preference screen from R.xml.preferences; the preference framework saves each change,
 * so the activity keeps no state.
 */
package com.solterex.workcyclelite;

import android.os.Bundle;

import org.holoeverywhere.preference.PreferenceActivity;

/**
 * The settings screen. Its values are kept in the default shared preferences, which TimerService
 * reads and listens to.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * The framework marks addPreferencesFromResource deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
