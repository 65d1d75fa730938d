package com.solterex.workcyclelite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.ImageButton;

/**
 * A fragment holding the play/pause and reset controls for the timer.
 */
public class ControlsFragment extends Fragment implements View.OnClickListener {

	// A boolean variable keeping track of the current button state.
	static boolean greenButton;

	// The play pause button stored in a Class Variable.
	static ImageButton playButton;

	// The app's shared preferences.
	SharedPreferences timerPrefs;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public ControlsFragment() {
		// Empty constructor required for fragment subclasses.
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Store reference to the timer shared prefs.
		timerPrefs = getSharedPreferences("timerSharedPrefs", Context.MODE_PRIVATE);

		// Inflate view and setup the button listeners and the play button state.
		View rootView = inflater.inflate(R.layout.fragment_timer_control,
				container, false);
		// playButton is static, so changeButtonToGreen acts on the most recently inflated button
		// and needs onCreateView to have run at least once.
		playButton = (ImageButton) rootView.findViewById(R.id.imageButtonPlay);
		playButton.setOnClickListener(this);
		// timerPrefs must be assigned before this call because the colour is read from
		// preferences.
		updatePlayPauseButton();

		ImageButton resetButton = (ImageButton) rootView
				.findViewById(R.id.imageButtonReset);
		resetButton.setOnClickListener(this);

		return rootView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonPlay:
			
			// Checks the timer mode and replaces the fragment if the mode is in
			// 'Edit' mode.
			
			if(!timerPrefs.getBoolean("currentTimerMode", false)){
				// Replace fragment with countdown fragment and set Action Bar
				// to show preset name only.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.replaceWithCountDownFragment();
				mainActivity.setActionBarTitleAsPresetName();
			}
			
			// Start the Timer Service.
			Intent startTimerService = new Intent(getActivity(),
					TimerService.class);
			// The same "startTimer" command is sent on every press, both to start and to pause;
			// only the button colour follows greenButton.
			startTimerService.putExtra(
					"com.solterex.workcyclelite.TimerService", "startTimer");
			getActivity().startService(startTimerService);

			// Change the button image.
			if (greenButton == true) {
				// greenButton true means the play icon was showing, so this press turns it into
				// pause.
				changeButtonToYellow();
			} else {
				changeButtonToGreen();
			}

			break;

		case R.id.imageButtonReset:

			// Stop the Timer Service.
			Intent stopTimerService = new Intent(getActivity(),
					TimerService.class);
			stopTimerService.putExtra(
					"com.solterex.workcyclelite.TimerService", "stopTimer");
			// The stop command arrives through startService with a "stopTimer" extra, not through
			// stopService.
			getActivity().startService(stopTimerService);

			// If the current mode is in 'Timer' (countdown) mode, changes back to 'Edit' mode.
			
			if (timerPrefs.getBoolean("currentTimerMode", false)) {
				// Replace fragment with 'set times' fragment and setup the
				// actionBar.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.replaceWithLengthFragment();
				mainActivity.setActionBarToDropDownPresetNav();
			}

			// Change button to 'green'.
			changeButtonToGreen();

			break;
		}
	}

	// Updates the button to yellow if the Timer Service is running.
	public void updatePlayPauseButton() {
		// Following the stored running flag lets a recreated fragment show pause while a timer is
		// still running.
		if (timerPrefs.getBoolean("currentTimerServiceRunning", false)) {
			changeButtonToYellow();
		} else {
			changeButtonToGreen();
		}
	}

	// Changes the button to yellow, showing the pause icon.
	public void changeButtonToYellow() {
		playButton.setImageResource(R.drawable.button_pause);
		playButton.setBackgroundResource(R.drawable.btn_yellow);
		// greenButton is static and shared by every instance, so it tracks whichever button was
		// changed last.
		greenButton = false;
	}

	// Changes the button to green, showing the play icon.
	public static void changeButtonToGreen() {
		playButton.setImageResource(R.drawable.button_play);
		playButton.setBackgroundResource(R.drawable.btn_green);
		greenButton = true;
	}

}
