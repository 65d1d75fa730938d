/*
 * The @Before sets the Default study to one minute and launches. The tests press play through
 * click so TimerService really runs, then move the clock. They check the countdown, the play
 * button's drawables, the running notification, and the timerSharedPrefs keys that the service and
 * activity share. That state survives relaunches, so a new activity shows the running or paused
 * timer.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/**
 * Starting, pausing, resuming and resetting the timer, and coming back to it.
 */
public class TimerTest extends RobolectricHost {

	@Before
	public void oneMinuteStudy() {
		database().updateStudyLength("Default", 60 * 1000);
		launch();
	}

	@Test
	public void playCountsDownStudyLengthOnScreenAndInNotification() {
		click(R.id.imageButtonPlay);
		// 60 seconds read 00:00:59 right after play, so 10 seconds later they read 00:00:49.
		advanceSeconds(10);

		assertEquals("Default", activity.getSupportActionBar().getTitle());
		assertEquals("Study", text(R.id.textViewTimerName));
		assertEquals("00:00:49", text(R.id.textViewCountDown));
		assertEquals(activity.getResources().getColor(R.color.holo_green_light),
				((TextView) activity.findViewById(R.id.textViewCountDown))
						.getCurrentTextColor());
		assertPlayButton(R.drawable.button_pause, R.drawable.btn_yellow);
		// The running timer's notification has id 53623.
		Notification notification = notification(53623);
		assertEquals("Study", shadowOf(notification).getContentTitle());
		assertEquals("00:00:49", shadowOf(notification).getContentText());
		// Tapping the notification reopens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pauseKeepsRemainingTimeAndPlayResumesFromIt() {
		click(R.id.imageButtonPlay);
		advanceSeconds(10);

		// A second play click pauses: the service stops itself and runStartedServices destroys it.
		click(R.id.imageButtonPlay);
		assertNull(service);
		assertPlayButton(R.drawable.button_play, R.drawable.btn_green);
		assertFalse(timerPrefs().getBoolean("currentTimerServiceRunning", true));
		// The total stays at the full 60,000 ms while paused.
		assertEquals(60 * 1000, timerPrefs().getLong("currentTimerTotalLength", 0));
		advanceSeconds(10);
		// A paused timer ignores the clock.
		assertEquals("00:00:49", text(R.id.textViewCountDown));

		click(R.id.imageButtonPlay);
		// Resuming counts on from 49 s, giving 48 one second later.
		advanceSeconds(1);
		assertEquals("00:00:48", text(R.id.textViewCountDown));
		assertPlayButton(R.drawable.button_pause, R.drawable.btn_yellow);
	}

	@Test
	public void resetBringsBackEditScreenAndNextStartIsFromPresetLength() {
		click(R.id.imageButtonPlay);
		advanceSeconds(10);

		// Reset stops the service and clears currentTimerMode.
		click(R.id.imageButtonReset);

		assertNull(service);
		assertFalse(timerPrefs().getBoolean("currentTimerMode", true));
		assertEquals("00:01:00", text(R.id.buttonStudyLength));
		// The preset spinner is back, so the screen has returned to edit mode.
		assertEquals(1, activity.adapter.getCount());
		assertPlayButton(R.drawable.button_play, R.drawable.btn_green);
		click(R.id.imageButtonPlay);
		// A new start counts from the preset's full minute again.
		assertEquals("00:00:59", text(R.id.textViewCountDown));
	}

	@Test
	public void reopeningShowsRunningThenPausedTimer() {
		click(R.id.imageButtonPlay);
		advanceSeconds(10);

		// A new activity reads the running state and shows the live count.
		launch();
		assertEquals("00:00:49", text(R.id.textViewCountDown));
		assertPlayButton(R.drawable.button_pause, R.drawable.btn_yellow);

		click(R.id.imageButtonPlay);
		advanceSeconds(5);
		launch();
		// A pause at 49 s survives 5 more seconds and a relaunch.
		assertEquals("00:00:49", text(R.id.textViewCountDown));
		assertPlayButton(R.drawable.button_play, R.drawable.btn_green);
	}

	@Test
	public void runningFlagWithoutTimerGoesBackToEditScreen() {
		// Stale flags claim a running timer that no service backs.
		timerPrefs().edit().putBoolean("currentTimerMode", true)
				.putBoolean("currentTimerServiceRunning", true).commit();

		launch();
		// Delivers whatever service intents the launch started.
		runStartedServices();

		// The flags are cleared and the edit screen shows.
		assertTrue(activity.findViewById(R.id.buttonStudyLength) != null);
		assertFalse(timerPrefs().getBoolean("currentTimerMode", true));
	}

}
