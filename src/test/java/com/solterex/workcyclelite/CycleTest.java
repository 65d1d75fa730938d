/*
 * Every test starts from a 20-second study and a 10-second break on the Default preset, already
 * running after the @Before presses play. The tests then move the main looper's clock past each
 * phase's end and check the finish notification and the countdown screen. The second test opens
 * SettingsActivity from the intent MainActivity started and clicks two rows while the timer runs,
 * then checks that the timer still finishes and notifies.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The study/break cycle with its finish notifications, and the settings that a running timer
 * follows.
 */
public class CycleTest extends RobolectricHost {

	@Before
	public void shortStudyAndBreak() {
		// Lengths are in milliseconds and are written before launch so the screen reads them.
		database().updateStudyLength("Default", 20 * 1000);
		database().updateBreakLength("Default", 10 * 1000);
		launch();
		// Goes through click so the start intent reaches TimerService.
		click(R.id.imageButtonPlay);
	}

	Notification finishNotification() {
		// Null while no notification with id 4332 is showing.
		return notification(4332);
	}

	void assertFinishNotification(String title, String text) {
		assertEquals(title, shadowOf(finishNotification()).getContentTitle());
		assertEquals(text, shadowOf(finishNotification()).getContentText());
		assertEquals(Uri.parse("content://settings/system/notification_sound"),
				finishNotification().sound);
	}

	@Test
	public void studyThenBreakThenStudyEachWithItsOwnTotal() {
		advanceSeconds(20);

		assertFinishNotification("Study finished", "Take a break!");
		assertEquals("Break", text(R.id.textViewTimerName));
		// Right after switching, the 10-second break already reads one second below its length.
		assertEquals("00:00:09", text(R.id.textViewCountDown));
		assertEquals(activity.getResources().getColor(R.color.holo_red_light),
				((TextView) activity.findViewById(R.id.textViewCountDown))
						.getCurrentTextColor());
		assertEquals(10 * 1000, TimerService.getTotalTime());
		// Two seconds into the break, the finish notification must already be gone.
		advanceSeconds(2);
		assertNull(finishNotification());

		// 2 + 8 seconds completes the 10-second break.
		advanceSeconds(8);
		assertFinishNotification("Break finished", "Hit the books!");
		assertEquals("Study", text(R.id.textViewTimerName));
		assertEquals("00:00:19", text(R.id.textViewCountDown));
		assertEquals(20 * 1000, TimerService.getTotalTime());
	}

	@Test
	public void settingsChangedWhileRunningKeepNotificationAndWakeScreen() {
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent settingsIntent = shadowOf(application).getNextStartedActivity();
		SettingsActivity settings = Robolectric
				.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
		ListView list = settings.getListView();
		// The first two rows: show_finished_notification and allow_wake.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Each row is clicked once, at positions 0 and 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

		// 23 seconds passes the 20-second study end with room to spare.
		advanceSeconds(23);

		assertFinishNotification("Study finished", "Take a break!");
		// The latest wake lock must be released by the time the study has finished.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

}
