/*
 * Base class of the app's tests. The @Before clears static state and takes the application. launch
 * builds MainActivity with a launcher intent; click presses a view and feeds each service intent
 * it started to one TimerService controller. idle and advanceSeconds run the paused main looper,
 * which drives the countdown. activity stays null until launch, so launch must precede click, text
 * and assertPlayButton.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part for the app: opens MainActivity as the launcher does, hands the services
 * that the app starts to TimerService, and moves the clock on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {

	Application application;
	/**
	 * Replaced by every launch; earlier activities are left as they are.
	 */
	MainActivity activity;
	/**
	 * Null while no TimerService is live; tests assert this after pause and reset.
	 */
	ServiceController<TimerService> service;

	@Before
	public void newApplication() {
		// The database helper and the timer's values are static, so they outlive an application.
		ReflectionHelpers.setStaticField(MySQLiteHelper.class, "mInstance", null);
		// Cleared so the service's static timer name does not carry over between tests.
		TimerService.currentTimerName = null;
		application = RuntimeEnvironment.getApplication();
	}

	@After
	public void closeDatabase() {
		// Closes the helper so the next test's fresh instance opens its own connection.
		database().close();
	}

	MySQLiteHelper database() {
		return MySQLiteHelper.getInstance(application);
	}

	SharedPreferences timerPrefs() {
		return application.getSharedPreferences("timerSharedPrefs", Context.MODE_PRIVATE);
	}

	MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup().get();
		// Runs work the activity posted during setup.
		idle();
		return activity;
	}

	static void idle() {
		// Runs only tasks already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void advanceSeconds(int seconds) {
		// Runs every task scheduled within that span, so each countdown tick in it fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// Clicks a view of the activity, then delivers the services that the click started.
	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
		// Started services are only queued by the framework, so they are delivered here.
		runStartedServices();
	}

	// Each started intent goes to the running TimerService, or to a new one; a service that
	// stopped itself is destroyed.
	void runStartedServices() {
		Intent intent;
		// getNextStartedService removes each intent from the queue, so each is delivered exactly
		// once.
		while ((intent = shadowOf(application).getNextStartedService()) != null) {
			// One instance takes all intents until it stops, as the system would.
			if (service == null) {
				service = Robolectric.buildService(TimerService.class, intent).create();
			}
			// Flags and start id are both 0.
			service.withIntent(intent).startCommand(0, 0);
			// After stopSelf, the service is destroyed and forgotten, so the next intent creates a
			// new one.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
			}
		}
		// Lets the UI updates posted by the service run.
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	void assertPlayButton(int image, int background) {
		ImageButton play = (ImageButton) activity.findViewById(R.id.imageButtonPlay);
		assertEquals(image, resourceOf(play.getDrawable()));
		assertEquals(background, resourceOf(play.getBackground()));
	}

	Notification notification(int id) {
		NotificationManager manager = (NotificationManager) application
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when no notification with that id is showing.
		return shadowOf(manager).getNotification(id);
	}

}
