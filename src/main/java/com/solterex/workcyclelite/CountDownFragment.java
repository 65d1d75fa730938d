package com.solterex.workcyclelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

/**
 * A fragment representing the screen when the user is counting down the timer
 * in TIMER MODE.
 */
public class CountDownFragment extends Fragment {

	// TextView variables and defaults if for some reason there is no data
	// present for the current timer.
	TextView timerName;
	/**
	 * This default name also selects the green colours in setTimerColours.
	 */
	final String DEFAULT_NAME = "Study";

	TextView timerRemaining;
	/**
	 * Used for both remaining and total time, so missing data gives (0 - 1000) / 0 = -Infinity,
	 * which calculateProgress clamps to 0.
	 */
	final long DEFAULT_LENGTH = 0;

	// Circle Progress Bar variables
	HoloCircularProgressBar progressBar;

	public CountDownFragment() {
		// Empty constructor required for fragment subclasses.
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get the shared preferences.
		SharedPreferences timerPrefs = getSharedPreferences("timerSharedPrefs",
				Context.MODE_PRIVATE);

		View rootView = inflater.inflate(R.layout.fragment_countdown);
		timerName = (TextView) rootView.findViewById(R.id.textViewTimerName);
		timerRemaining = (TextView) rootView
				.findViewById(R.id.textViewCountDown);
		progressBar = (HoloCircularProgressBar) rootView
				.findViewById(R.id.holoCircularProgressBar);
		// The circle starts full and is then overwritten by the values below.
		progressBar.setProgress(1.0f);

		// Update the information if the timer Service is already running.
		if (timerPrefs.getBoolean("currentTimerServiceRunning", false)) {
			// A running flag with no timer name is treated as an inconsistent state: the service
			// is stopped and the screen goes back to edit mode.
			if (TimerService.getTimerName() == null) {

				// Stop the Timer, replace the fragment and reset the button.
				Intent stopTimerService = new Intent(getActivity(),
						TimerService.class);
				stopTimerService.putExtra(
						"com.solterex.workcyclelite.TimerService",
						"stopTimer");
				getActivity().startService(stopTimerService);
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.replaceWithLengthFragment();
				mainActivity.setActionBarToDropDownPresetNav();
				// This static call relies on ControlsFragment having already inflated its play
				// button.
				ControlsFragment.changeButtonToGreen();
			} else {
				// Get the Timer Service's timer values and update the current
				// activity screen.
				String timer_name = TimerService.getTimerName();
				long timer_amount = TimerService.getTimeRemaining();
				long timer_total = TimerService.getTotalTime();
				float progress = calculateProgress(timer_amount, timer_total);

				// setTimerColours needs a non-null name; this branch only runs after the null
				// check above.
				setTimerColours(timer_name);
				timerName.setText(timer_name);
				timerRemaining.setText(TimerService
						.convertMillisToHMS(timer_amount));
				progressBar.setProgress(progress);
			}
		} else {

			// If the timer service is not running, update the screen with the
			// most recently saved values.
			String timer_name = timerPrefs.getString("currentTimerName",
					DEFAULT_NAME);
			long timer_amount = timerPrefs.getLong("currentTimerLength",
					DEFAULT_LENGTH);
			long timer_total = timerPrefs.getLong("currentTimerTotalLength",
					DEFAULT_LENGTH);
			float progress = calculateProgress(timer_amount, timer_total);

			setTimerColours(timer_name);
			timerName.setText(timer_name);
			timerRemaining.setText(TimerService
					.convertMillisToHMS(timer_amount));
			progressBar.setProgress(progress);
		}

		return rootView;

	}

	@Override
	public void onResume() {
		// Register a listener to listen for when the TimerService updates the
		// countdown's text.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				myReceiver, new IntentFilter("timer-tick"));
		super.onResume();
	}

	@Override
	public void onStop() {

		// The receiver registered in onResume is removed here.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				myReceiver);
		super.onStop();
	}

	// Receives the timer ticks sent by the TimerService.
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ticks can arrive after the fragment is detached, and setTimerColours needs
			// getResources, so updates are skipped while not added.
			if (isAdded()) {

				// Get the timer data to update the countdown.
				String timer_name = intent
						.getStringExtra("intent_current_name");
				long timer_amount = intent
						.getLongExtra("intent_current_length_remaining", 0);
				long timer_total = intent.getLongExtra(
						"intent_current_timer_total", 0);
				float progress = calculateProgress(timer_amount, timer_total);

				// Reset values on the page with current values.
				timerName.setText(timer_name);
				timerRemaining.setText(TimerService
						.convertMillisToHMS(timer_amount));
				progressBar.setProgress(progress);
				setTimerColours(timer_name);

			}
		}
	};

	// Returns the progress percentage of the completed circle.
	public float calculateProgress(long timer_amount, long timer_total) {
		// One second is subtracted so the circle empties a second early. For example, 31000 ms
		// left of 60000 gives 0.5, and anything under 1000 ms goes negative and is clamped to 0.
		float progress = (float) (timer_amount - 1000) / timer_total;
		if (progress < 0) {
			progress = 0;
		}
		return progress;
	}

	// Colours the countdown green for study timers and red otherwise.
	public void setTimerColours(String timerName) {
		// Case-sensitive exact match; any other name, including empty, gets red.
		if (timerName.equals("Study")) {
			timerRemaining.setTextColor(getResources().getColor(
					R.color.holo_green_light));
			progressBar.setProgressColor(getResources().getColor(
					R.color.holo_green_dark));
		} else {
			timerRemaining.setTextColor(getResources().getColor(
					R.color.holo_red_light));
			progressBar.setProgressColor(getResources().getColor(
					R.color.holo_red_dark));
		}
	}

}
