package org.holoeverywhere.preference;

/**
 * Stand-in for HoloEverywhere 2.x's PreferenceActivity, which is not served: the framework's
 * PreferenceActivity.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
}
