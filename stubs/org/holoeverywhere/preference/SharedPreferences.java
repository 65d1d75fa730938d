package org.holoeverywhere.preference;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HoloEverywhere 2.x's SharedPreferences, which is not served: it hands on to the
 * framework's shared preferences and their change listeners.
 */
public class SharedPreferences {

	public interface OnSharedPreferenceChangeListener {
		void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key);
	}

	private final android.content.SharedPreferences preferences;

	// The framework holds its listeners weakly, so the forwarding ones are kept here.
	private final List<android.content.SharedPreferences.OnSharedPreferenceChangeListener> forwarders = new ArrayList<android.content.SharedPreferences.OnSharedPreferenceChangeListener>();

	SharedPreferences(android.content.SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void registerOnSharedPreferenceChangeListener(
			final OnSharedPreferenceChangeListener listener) {
		android.content.SharedPreferences.OnSharedPreferenceChangeListener forwarder = new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(
					android.content.SharedPreferences sharedPreferences, String key) {
				listener.onSharedPreferenceChanged(SharedPreferences.this, key);
			}
		};
		forwarders.add(forwarder);
		preferences.registerOnSharedPreferenceChangeListener(forwarder);
	}

}
