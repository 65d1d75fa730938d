/*
 * Runs a foreground countdown that alternates study and break periods for the selected preset,
 * driven by start intents that either start/pause or reset it. onStartCommand starts a timer when
 * none exists; otherwise it pauses by saving the name, remaining and total time to a private prefs
 * file and stopping the service, and startTimer reads them back while resume mode is set. Each
 * CustomTimer tick writes the static fields read by the getters, broadcasts them locally and
 * refreshes the ongoing notification. On finish it posts an alert and starts the opposite period,
 * looping until paused or reset. Cached user settings for sounds, screen wake and keeping the
 * alert are refreshed by a preference listener.
 */
package com.solterex.workcyclelite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.SharedPreferences;

public class TimerService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener{
	public static final String INTENT_NAME = "com.solterex.workcyclelite.TimerService";
	/**
	 * Action of the local broadcast sent on every tick, carrying the three INTENT_CURRENT extras.
	 */
	public static final String INTENT_FILTER = "timer-tick";
	public static final String INTENT_CURRENT_NAME = "intent_current_name";
	public static final String INTENT_CURRENT_LENGTH_REMAINING = "intent_current_length_remaining";
	public static final String INTENT_CURRENT_TIMER_TOTAL = "intent_current_timer_total";
	/**
	 * These are values of the extra keyed by INTENT_NAME, not keys; EXTRA_START toggles between
	 * start and pause.
	 */
	public static final String EXTRA_START = "startTimer";
	public static final String EXTRA_RESET = "stopTimer";

	final String USER_SETTINGS_SECOND_NOTIFICATION_KEY = "show_finished_notification";
	final String USER_SETTINGS_WAKE_SCREEN = "allow_wake";
	final String USER_SETTINGS_STUDY_FINISHED_SOUND = "study_finished_sound_selected";
	final String USER_SETTINGS_BREAK_FINISHED_SOUND = "break_finished_sound_selected";
	final String DEFAULT_NOTIFICATION_SOUND = "content://settings/system/notification_sound";
	
	//Constants used for accessing timer prefs
	public static final String CURRENT_TIMER_SHARED_PREFS = "timerSharedPrefs";
	public static final String CURRENT_TIMER_NAME = "currentTimerName";
	public static final String CURRENT_TIMER_REMAINING = "currentTimerLength";
	public static final String CURRENT_TIMER_TOTAL_LENGTH = "currentTimerTotalLength";
	/**
	 * True while a countdown is running; pause and reset both clear it.
	 */
	public static final String CURRENT_TIMER_SERVICE_RUNNING = "currentTimerServiceRunning"; 
	/**
	 * When true, startTimer continues from the saved name, remaining and total; startTimer sets it
	 * and only resetTimer clears it.
	 */
	public static final String CURRENT_TIMER_RESUME_MODE = "currentTimerMode";
	public static final String CURRENT_PRESET_SELECTED = "currentPresetSelected";
	
	/**
	 * These names double as the cycle state: onFinish compares against them to choose the next
	 * period.
	 */
	public static final String STUDY_TIMER_DISPLAY_NAME = "Study";
	public static final String BREAK_TIMER_DISPLAY_NAME = "Break";

	final int NOTIFICATION_ID = 53623;
	final int FINISH_NOTIFICATION_ID = 4332;
	NotificationManager mNotificationManager;
	NotificationCompat.Builder timerNotification;
	PendingIntent notificationPIntent;
	CustomTimer timer;
	long defaultStartingTimerAmount;
	String defaultStartingTimerName;
	long startingTimerAmount;
	String startingTimerName;
	SharedPreferences userSettings;
	boolean showSecondNotification;
	boolean wakeScreenFromLock;
	String study_finished_sound;
	String break_finished_sound;

	final String NOTIFICATION_STUDY_FINISHED_TITLE = "Study finished";
	final String NOTIFICATION_STUDY_FINISHED_TEXT = "Take a break!";
	final String NOTIFICATION_BREAK_FINISHED_TITLE = "Break finished";
	final String NOTIFICATION_BREAK_FINISHED_TEXT = "Hit the books!";	
	

	
	/**
	 * Static so other components can read them through the getters without binding; they keep
	 * their last values after the service stops and are overwritten by the next CustomTimer.
	 */
	static long currentTimeRemaining;
	static long currentTimerTotalLength;
	static String currentTimerName;
	
	//timer
	android.content.SharedPreferences timerPrefs;
	
	//database
	MySQLiteHelper dbHelper;
	String presetName;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		dbHelper = MySQLiteHelper.getInstance(this);
		
		setupNotificationDefaults();
		
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		timerPrefs = getSharedPreferences(CURRENT_TIMER_SHARED_PREFS, Context.MODE_PRIVATE);
		
		//Show second notification?
		userSettings = PreferenceManager.getDefaultSharedPreferences(this);
		userSettings.registerOnSharedPreferenceChangeListener(this);

		
		// Read once per service instance, so study and break lengths for every later cycle come
		// from this preset until the service is created again.
		presetName = timerPrefs.getString(CURRENT_PRESET_SELECTED, "Default");
		//to get study length we're just going to grab it from the DB directly here
		
		showSecondNotification = userSettings.getBoolean(USER_SETTINGS_SECOND_NOTIFICATION_KEY, false);
		wakeScreenFromLock = userSettings.getBoolean(USER_SETTINGS_WAKE_SCREEN, false);
		study_finished_sound = userSettings.getString(USER_SETTINGS_STUDY_FINISHED_SOUND, DEFAULT_NOTIFICATION_SOUND);
		break_finished_sound = userSettings.getString(USER_SETTINGS_BREAK_FINISHED_SOUND, DEFAULT_NOTIFICATION_SOUND);
		
		defaultStartingTimerName = STUDY_TIMER_DISPLAY_NAME;
		// A fresh (non-resumed) start is always a study period of the preset's study length.
		defaultStartingTimerAmount = dbHelper.getStudyLength(presetName);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// The listener registered in onCreate is released with the service.
		userSettings.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public void setupNotificationDefaults() {
		//allow the user to open app by simply tapping on the service notification
		Intent intent = new Intent (this, MainActivity.class);
		// Shared by the ongoing timer notification and the finish alert, so tapping either opens
		// MainActivity.
		notificationPIntent = PendingIntent.getActivity(this, 0, intent, 0);
		timerNotification = new NotificationCompat.Builder(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            timerNotification.setSmallIcon(R.drawable.ic_notification_clock_compat);
        } else {
        	timerNotification.setSmallIcon(R.drawable.ic_notification_clock);
        }		
		timerNotification.setContentIntent(notificationPIntent);	//return to MainActivity if clicked
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.getStringExtra(INTENT_NAME).equals(EXTRA_START)){
			//Start timer if none
			if (timer == null){
				startTimer();
			} else { //Pause timer if running
				pauseTimer();
			}
		} else if (intent.getStringExtra(INTENT_NAME).equals(EXTRA_RESET)){
			resetTimer();
		}
		
		// The service is not recreated after being killed; only the snapshot written by pauseTimer
		// survives for resuming.
		return START_NOT_STICKY;
	}
	
	//free up memory taken by objects used in timer and shut down service
	public void stopTimer(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}
		// Ending the service also removes the foreground notification posted by startTimer.
		stopSelf();	
	}
	
	public void pauseTimer(){
		// The snapshot must be written before stopTimer so the values reflect the last tick;
		// resume mode stays true, so the next start continues from here.
		android.content.SharedPreferences.Editor editor = timerPrefs.edit();
		editor.putString(CURRENT_TIMER_NAME, currentTimerName);
		editor.putLong(CURRENT_TIMER_REMAINING, currentTimeRemaining);
		editor.putLong(CURRENT_TIMER_TOTAL_LENGTH, currentTimerTotalLength);
		editor.putBoolean(CURRENT_TIMER_SERVICE_RUNNING, false);
		applyNewPrefs(editor);
		stopTimer();
	}
	
	//Allows user to reset the timer to the default values for their preset if they want to
	//Should be accessible by using Intent Extras from Activity
	public void resetTimer(){
		// Saved snapshot values are left in place but ignored, because the next start sees resume
		// mode false and uses the default study length.
		android.content.SharedPreferences.Editor editor = timerPrefs.edit();
		editor.putBoolean(CURRENT_TIMER_RESUME_MODE, false);
		editor.putBoolean(CURRENT_TIMER_SERVICE_RUNNING, false);
		applyNewPrefs(editor);
		stopTimer();
	}
	
	
	public void startTimer(){
		//See if we are resuming an old timer or just starting the default timer
		if (timerPrefs.getBoolean(CURRENT_TIMER_RESUME_MODE, false)){
			startingTimerAmount = timerPrefs.getLong(CURRENT_TIMER_REMAINING, defaultStartingTimerAmount);
			startingTimerName = timerPrefs.getString(CURRENT_TIMER_NAME, defaultStartingTimerName);
			currentTimerTotalLength = timerPrefs.getLong(CURRENT_TIMER_TOTAL_LENGTH, defaultStartingTimerAmount);
			
		} else {
			startingTimerAmount = defaultStartingTimerAmount;
			startingTimerName = defaultStartingTimerName;
			currentTimerTotalLength = defaultStartingTimerAmount;
		}
		timerNotification.setContentTitle(startingTimerName);
		timerNotification.setContentText(convertMillisToHMS(startingTimerAmount));
		
		// The notification must exist before the first tick, which updates it under the same
		// NOTIFICATION_ID.
		startForeground(NOTIFICATION_ID, timerNotification.build());
		
		timer = new CustomTimer(startingTimerAmount, startingTimerName);
		timer.start();
		//set service running so that other activities that may start the timer know that the service is already running
		android.content.SharedPreferences.Editor editor = timerPrefs.edit();
		editor.putBoolean(CURRENT_TIMER_RESUME_MODE, true);
		editor.putBoolean(CURRENT_TIMER_SERVICE_RUNNING, true);
		applyNewPrefs(editor);
	}

	//start the next timer of the study/break cycle
	public void startNewStudyTimer(){
		// Cycle transitions leave the prefs untouched, so running and resume mode stay true across
		// periods.
		currentTimerTotalLength = dbHelper.getStudyLength(presetName);
		timer = new CustomTimer(currentTimerTotalLength, STUDY_TIMER_DISPLAY_NAME);
		timer.start();
	}
	 
	public void startNewBreakTimer(){
		currentTimerTotalLength = dbHelper.getBreakLength(presetName);
		timer = new CustomTimer(currentTimerTotalLength, BREAK_TIMER_DISPLAY_NAME);
		timer.start();
	}

	public class CustomTimer extends CountDownTimer {
		/**
		 * Ticks twice a second, so the truncated seconds display changes within half a second of
		 * each boundary.
		 */
		private final static long interval = 500L; 
		
		public CustomTimer(long millisInFuture, String timerName) {
			// One millisecond is dropped so display truncation starts one second below the full
			// length: 1500000 ms runs as 1499999 and first shows 00:24:59. The constructor also
			// overwrites the shared name and remaining time immediately.
			super(millisInFuture - 1L, interval);
			currentTimerName = timerName;
			currentTimeRemaining = millisInFuture - 1L;
		}
		
		@Override
		public void onFinish() {
			// The alert must be built before the next period starts, because the following
			// constructor overwrites currentTimerName, which picks the alert text and sound.
			sendFinishNotification();
			
			// TELL SERVICE TO START NEW TIMER
			if (currentTimerName.equals(STUDY_TIMER_DISPLAY_NAME)){
				startNewBreakTimer();
			} else { 
				startNewStudyTimer();
			}
		}

		
		@Override
		public void onTick(long millisUntilFinished) {
			currentTimeRemaining = millisUntilFinished;
			
			Intent intent = new Intent(INTENT_FILTER);
			intent.putExtra(INTENT_CURRENT_NAME, currentTimerName);
			intent.putExtra(INTENT_CURRENT_LENGTH_REMAINING, currentTimeRemaining);
			intent.putExtra(INTENT_CURRENT_TIMER_TOTAL, currentTimerTotalLength);
			LocalBroadcastManager.getInstance(TimerService.this).sendBroadcast(intent);
			
			timerNotification.setContentTitle(currentTimerName);
			timerNotification.setContentText(convertMillisToHMS(currentTimeRemaining));

			// Reposting under the same id replaces the ongoing notification instead of adding one.
			mNotificationManager.notify(NOTIFICATION_ID, timerNotification.build());
		}

	}

	//Could also use TimeUnit to get hours, min, sec
	public static String convertMillisToHMS(long lengthInMillis) {
		// Trace for 3725000 ms: hours 1, leaving 125000; minutes 2, leaving 5000; seconds 5,
		// giving "01:02:05". Leftover milliseconds are truncated, not rounded.
		int hours = (int) Math.floor(lengthInMillis / 1000.0 / 60.0 / 60.0);
		long remainingMillis = lengthInMillis - (hours * 60 * 60 * 1000);
		
		int minutes = (int) Math.floor(remainingMillis / 1000.0 / 60.0);
		remainingMillis = remainingMillis - (minutes * 60 * 1000);
		
		int seconds = (int) (remainingMillis / 1000);
		
		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}
		
	public static long convertHMSToMillis(int hours, int minutes, int seconds){
		long millis = 0;
		// Example: 1, 30, 0 gives 3600000 + 1800000 + 0 = 5400000 ms.
		millis += hours * 60 * 60 * 1000;
		millis += minutes * 60 * 1000;
		millis += seconds * 1000;
		
		return millis;
	}
	
	public static String getTimerName(){
		return currentTimerName;
	}
	
	public static long getTimeRemaining(){
		return currentTimeRemaining;
	}
	public static long getTotalTime(){
		return currentTimerTotalLength;
	}
	
	public static void applyNewPrefs(android.content.SharedPreferences.Editor editor){
		//apply was added in API 9
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	public void sendFinishNotification(){
		NotificationCompat.Builder finishBuilder = new NotificationCompat.Builder(this);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			finishBuilder.setSmallIcon(R.drawable.ic_notification_clock_compat);
		} else {
			finishBuilder.setSmallIcon(R.drawable.ic_notification_clock);
		}
		
		// This literal equals STUDY_TIMER_DISPLAY_NAME.
		if (currentTimerName.equals("Study")){
			finishBuilder.setContentTitle(NOTIFICATION_STUDY_FINISHED_TITLE);
			finishBuilder.setContentText(NOTIFICATION_STUDY_FINISHED_TEXT);
			// The sound settings hold URI strings; without a choice the system notification sound
			// URI is used.
			finishBuilder.setSound(Uri.parse(study_finished_sound));
		} else {
			finishBuilder.setContentTitle(NOTIFICATION_BREAK_FINISHED_TITLE);
			finishBuilder.setContentText(NOTIFICATION_BREAK_FINISHED_TEXT);
			finishBuilder.setSound(Uri.parse(break_finished_sound));
		}
		
		finishBuilder.setContentIntent(notificationPIntent);
		finishBuilder.setAutoCancel(true);
		// DEFAULT_SOUND is left out so the sound set above is the one played.
		finishBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		
		mNotificationManager.notify(FINISH_NOTIFICATION_ID, finishBuilder.build());
		
		//should DEFINITELY only be done based on a preference!!!
	    if (wakeScreenFromLock) {
	    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
	    	// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; releasing right away lets it
	    	// time out normally afterward.
	    	PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag"); 
	    	wl.acquire(); 
	    	wl.release(); 
	    }
		
		// With the setting off the alert is removed after 2 seconds, leaving only its sound and
		// vibration; with it on, the alert stays until tapped and then clears itself.
		if (!showSecondNotification){
			Handler handler = new Handler();
			long delayInMilliseconds = 2000;
			
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					mNotificationManager.cancel(FINISH_NOTIFICATION_ID);
				}
			}, delayInMilliseconds);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys not listed here are ignored; the fallbacks match those read in onCreate, so a
		// removed setting returns to its default.
		if (key.equals(USER_SETTINGS_SECOND_NOTIFICATION_KEY)){
			showSecondNotification = sharedPreferences.getBoolean(key, false);
		} else if (key.equals(USER_SETTINGS_WAKE_SCREEN)){
			wakeScreenFromLock = sharedPreferences.getBoolean(key, false);
		} else if (key.equals(USER_SETTINGS_STUDY_FINISHED_SOUND)){
			study_finished_sound = sharedPreferences.getString(key, DEFAULT_NOTIFICATION_SOUND);
		} else if (key.equals(USER_SETTINGS_BREAK_FINISHED_SOUND)){
			break_finished_sound = sharedPreferences.getString(key, DEFAULT_NOTIFICATION_SOUND);
		}
	}

}
