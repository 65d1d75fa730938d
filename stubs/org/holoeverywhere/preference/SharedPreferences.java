/*
 * Wraps the framework preferences with only boolean and string reads. Each registered listener
 * gets a framework forwarder that reports this wrapper, not the framework object, as the source.
 */
package org.holoeverywhere.preference;

import java.util.HashMap;
import java.util.Map;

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
	private final Map<OnSharedPreferenceChangeListener, android.content.SharedPreferences.OnSharedPreferenceChangeListener> forwarders = new HashMap<OnSharedPreferenceChangeListener, android.content.SharedPreferences.OnSharedPreferenceChangeListener>();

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
		forwarders.put(listener, forwarder);
		preferences.registerOnSharedPreferenceChangeListener(forwarder);
	}

	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(forwarders.remove(listener));
	}

}
