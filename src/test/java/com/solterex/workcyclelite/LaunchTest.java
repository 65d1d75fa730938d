/*
 * Each test starts with an empty database and may set timerSharedPrefs entries before launch. It
 * then checks which screen MainActivity opens: list navigation with the preset spinner for
 * editing, or standard navigation with the countdown.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.ActionBar;

import org.junit.Test;

/**
 * MainActivity opens on the edit screen, or on the countdown while a timer is on.
 */
public class LaunchTest extends RobolectricHost {

	@Test
	public void opensEditScreenWithDefaultPreset() {
		launch();

		ActionBar actionBar = activity.getSupportActionBar();
		// List navigation means the edit screen with its preset spinner.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(1, activity.adapter.getCount());
		assertEquals("Default",
				activity.adapter.getItem(actionBar.getSelectedNavigationIndex()));
		// Both lengths of the default preset read 30 minutes in hh:mm:ss form.
		assertEquals("00:30:00", text(R.id.buttonStudyLength));
		assertEquals("00:30:00", text(R.id.buttonBreakLength));
		assertPlayButton(R.drawable.button_play, R.drawable.btn_green);
	}

	@Test
	public void savedPresetNoLongerListedFallsBackToFirst() {
		// Exam is not in the database, so launch selects index 0 and writes Default back to the
		// preferences.
		timerPrefs().edit().putString("currentPresetSelected", "Exam").commit();

		launch();

		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Default", timerPrefs().getString("currentPresetSelected", null));
		assertEquals("00:30:00", text(R.id.buttonStudyLength));
	}

	@Test
	public void opensCountdownWhileTimerIsOn() {
		// With currentTimerMode set, the countdown opens for the saved preset name, even though
		// the database holds no Exam preset.
		timerPrefs().edit().putBoolean("currentTimerMode", true)
				.putString("currentPresetSelected", "Exam").commit();

		launch();

		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, actionBar.getNavigationMode());
		assertEquals("Exam", actionBar.getTitle());
		assertEquals("Study", text(R.id.textViewTimerName));
		// The edit-screen buttons are absent from the countdown layout.
		assertNull(activity.findViewById(R.id.buttonStudyLength));
	}

}
