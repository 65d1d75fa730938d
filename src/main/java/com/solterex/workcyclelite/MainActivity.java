package com.solterex.workcyclelite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.ArrayAdapter;

/**
 * The main activity.
 *
 */

public class MainActivity extends Activity implements
		ActionBar.OnNavigationListener, AddNewPresetDialog.NewPresetListener,
		DeleteDialog.DeletePresetListener {

	// Navigation drop down menu items.
	ArrayAdapter<String> adapter;

	// The database helper.
	MySQLiteHelper dbHelper;
	
	// The app's shared preferences.
	SharedPreferences timerPrefs;
	
	// Tags used when replacing the fragments.
	public static final String COUNTDOWN_FRAGMENT_TAG = "countdownTag";
	/**
	 * The same tags are used to look fragments up again with findFragmentByTag.
	 */
	public static final String LENGTH_FRAGMENT_TAG = "lengthTag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holding frame_container must be set before either fragment replacement below.
		setContentView(R.layout.activity_main);
		// Both the countdown and edit screens read "currentTimerMode", which decides which screen
		// to show on launch.
		dbHelper = MySQLiteHelper.getInstance(this);

		// Get app's shared preferences.
		timerPrefs = getSharedPreferences("timerSharedPrefs", MODE_PRIVATE);
		
		// If the TimerMode boolean is true then automatically shows
		// the CountDown Fragment, as a timer is currently running.
		if (timerPrefs.getBoolean("currentTimerMode", false)) {

			// Replace the fragment with the screen that displays the countdown.
			replaceWithCountDownFragment();

			// Change the action bar to only show the current preset in use.
			setActionBarTitleAsPresetName();

		} else {

			// Replace the fragment with the screen that allows the user to set
			// timer lengths.
			replaceWithLengthFragment();

			// Set the action bar to a drop down menu of available presets.
			setActionBarToDropDownPresetNav();

		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu when shown on the action bar.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// Handles menu clicks.
		boolean result = true;
		switch (menuItem.getItemId()) {
		case R.id.action_settings:
			// If a menu item is pressed, handle the click and start the
			// Settings Activity.

			Intent settings = new Intent(MainActivity.this,
					SettingsActivity.class);
			startActivity(settings);
			break;

		default:
			// If a menu item isn't clicked, don't handle.
			result = false;
		}

		return result;
	}

	// The action to occur when a preset is selected from the 'Spinner Drop Down
	// Menu' within the Action Bar.
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Save preference and refresh the screen with new values.
		savePresetToPreferences(adapter.getItem(itemPosition));
		// The preset is saved first because updateScreenData reads it back from preferences; apply
		// updates the in-memory values at once.
		LengthFragment lengthFragment = (LengthFragment) this
				.getSupportFragmentManager().findFragmentByTag(LENGTH_FRAGMENT_TAG);
		
		// The length fragment is absent while the countdown screen is shown, so there is nothing
		// to refresh.
		if(lengthFragment != null){
			lengthFragment.updateScreenData();
		}
		// Allow click to be handled.
		return true;
	}

	// Assigns the Drop Down Menu to the ActionBar to allow selecting of the
	// current preset.
	public void setActionBarToDropDownPresetNav() {
		ActionBar actionBar = getSupportActionBar();

		// Stop the name of the activity from showing.
		actionBar.setDisplayShowTitleEnabled(false);

		// Specify that we will be displaying a drop down list in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// Get list of Presets from Database
		List<String> presetNames = MySQLiteHelper.getInstance(this)
				.getAllPresetNames();

		// Populate the ActionBar from the presetNames list.
		adapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
				R.layout.actionbar_spinner, R.id.spinnerPresetSelected, presetNames);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		actionBar.setListNavigationCallbacks(adapter, this);

		// Change position in drop down to be the same preset selected as the
		// last time the app was used.
		String lastUsedPreset = timerPrefs.getString("currentPresetSelected",
				MySQLiteHelper.DEFAULT_PRESET_NAME);
		// getPosition returns -1 when the saved preset name is not in the list; the first preset
		// is then saved and selected instead.
		int position = Math.max(0, adapter.getPosition(lastUsedPreset));
		savePresetToPreferences(adapter.getItem(position));
		actionBar.setSelectedNavigationItem(position);

	}

	// Shows the current preset name as the ActionBar title.
	public void setActionBarTitleAsPresetName() {
		ActionBar actionBar = getSupportActionBar();

		// Stop the drop down navigation and set the title to match the current
		// preset name that is set.
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(timerPrefs.getString("currentPresetSelected",
				MySQLiteHelper.DEFAULT_PRESET_NAME));
	}

	// Replaces the fragment contained inside the MainActivity with a fragment
	// that displays the Timers in a countdown state.
	public void replaceWithCountDownFragment() {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		FragmentTransaction countDownFT = fragmentManager.beginTransaction();
		
		// An existing countdown fragment is reused by tag instead of creating a new one.
		CountDownFragment countdownFragment = (CountDownFragment) fragmentManager.findFragmentByTag(COUNTDOWN_FRAGMENT_TAG); 
		
		if(countdownFragment == null){
			countdownFragment = new CountDownFragment();
		}
		countDownFT.replace(R.id.frame_container, countdownFragment, COUNTDOWN_FRAGMENT_TAG);
		// commit is asynchronous, so the fragment's views do not exist yet when this method
		// returns.
		countDownFT.commit();
	}

	// Replaces the fragment contained inside the MainActivity with a fragment
	// that allows the user to set the lengths for the timers.
	public void replaceWithLengthFragment() {
		FragmentTransaction lengthFT = getSupportFragmentManager()
				.beginTransaction();
		// A new instance is created every time; setHasOptionsMenu is needed for its add and delete
		// items to appear.
		LengthFragment lengthFragment = new LengthFragment();
		lengthFragment.setHasOptionsMenu(true);
		lengthFT.replace(R.id.frame_container, lengthFragment, LENGTH_FRAGMENT_TAG);
		lengthFT.commit();
	}

	// Saves the new current preset being used into the Shared Preferences.
	public void savePresetToPreferences(String presetName) {
		SharedPreferences.Editor edit = timerPrefs.edit();
		edit.putString("currentPresetSelected", presetName);
		// apply only exists from API 9, so older devices use the synchronous commit.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			edit.commit();
		} else {
			edit.apply();
		}
	}

	// Adds a new preset, with the name 'newPresetName', to the SQLite database.
	// Also, updates the drop down menu with the updated list of items and moves
	// the menu to the new option.
	@Override
	public void addNewPresetToDatabase(String newPresetName) {
		
		// Add preset to Database.
		MySQLiteHelper.getInstance(this).addNewPreset(newPresetName);
		
		// Updates the adapter with presets.
		updateAdapter();
		
		// Update the Drop Down menu.
		getSupportActionBar().setSelectedNavigationItem(adapter.getCount() - 1);
	}

	// Deletes the currently selected preset from the database and selects the
	// first preset in the Drop Down Menu.
	@Override
	public void deletePresetFromDatabase() {
		String presetSelected = timerPrefs.getString("currentPresetSelected",
				MySQLiteHelper.DEFAULT_PRESET_NAME);

		// This deletes every row with that name; the drop-down then moves to index 0.
		MySQLiteHelper.getInstance(this).deletePreset(presetSelected);

		updateAdapter();

		// Update the 'Spinner Drop Down Menu' in the Action Bar;
		getSupportActionBar().setSelectedNavigationItem(0);

	}

	// Reloads the adapter with the preset names from the database.
	public void updateAdapter() {

		// The same adapter object is refilled in place so the action bar keeps its reference to
		// it.
		adapter.clear();
		List<String> presetNames = MySQLiteHelper.getInstance(this)
				.getAllPresetNames();
		adapter.addAll(presetNames);
		adapter.notifyDataSetChanged();
	}
}
