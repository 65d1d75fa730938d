package com.solterex.workcyclelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerBuilder;
import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.Toast;

/**
 * A fragment representing the screen when the user is setting the times for
 * each preset in EDIT mode.
 */
public class LengthFragment extends Fragment implements View.OnClickListener,
		HmsPickerDialogFragment.HmsPickerDialogHandler {

	// Reference codes to tell which button was clicked when setting time using
	// the Dialog Time picker.
	private final int STUDY_REFERENCE = 0;
	/**
	 * Both pickers share this handler, so the reference tells onDialogHmsSet which length to
	 * store.
	 */
	private final int BREAK_REFERENCE = 1;

	// Storing a reference to the length buttons in Class Variables.
	private Button studyLength;
	private Button breakLength;

	// String variable to hold the preset.
	private String presetSelected;

	// The database helper.
	private MySQLiteHelper dbHelper;

	public LengthFragment() {
		// Empty constructor required for fragment subclasses.
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// dbHelper must exist before onCreateView, because updateScreenData queries it.
		dbHelper = MySQLiteHelper.getInstance(getActivity());
		super.onCreate(savedInstanceState);
	}

	// Inflate the lengths Action Bar Menu to include menu items such as (add
	// preset, delete preset).
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu items.
		inflater.inflate(R.menu.lengths_menu, menu);
	}

	// Sets the menu item clicks in order to act on the item.
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Returning false for unhandled items lets other menu handlers process them.
		boolean result = true;

		// Handle menu clicks.
		switch (menuItem.getItemId()) {

		case R.id.action_new_preset:
			// 'Add Preset' selected, display dialog.
			AddNewPresetDialog addDialog = new AddNewPresetDialog();
			addDialog.show(getActivity().getSupportFragmentManager());

			break;

		case R.id.action_delete_preset:
			// 'Delete Preset' selected, display dialog unless the 'Default'
			// preset is selected.

			if (presetSelected.equals(MySQLiteHelper.DEFAULT_PRESET_NAME)) {
				Toast.makeText(getActivity(),
						"Cannot delete Default preset", Toast.LENGTH_LONG)
						.show();
			} else {
				DeleteDialog deleteDialog = new DeleteDialog();
				deleteDialog.show(getActivity().getSupportFragmentManager());
			}
			break;

		default:
			// Default fall through case.
			result = false;
		}

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_timer_lengths,
				container, false);

		// Setup the on click listeners for buttons.
		studyLength = (Button) rootView.findViewById(R.id.buttonStudyLength);
		studyLength.setOnClickListener(this);

		breakLength = (Button) rootView.findViewById(R.id.buttonBreakLength);
		breakLength.setOnClickListener(this);

		// Update the screen with the lengths of the selected preset.
		updateScreenData();

		return rootView;
	}

	// Action to take when one of the buttons is clicked.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonStudyLength:
			// Load dialog for Study Time.
			HmsPickerBuilder studyPicker = new HmsPickerBuilder();
			studyPicker.setFragmentManager(getActivity()
					.getSupportFragmentManager());
			studyPicker.setStyleResId(R.style.BetterPickersDialogFragment);
			studyPicker.addHmsPickerDialogHandler(this);
			// The reference is passed back in onDialogHmsSet to route the value.
			studyPicker.setReference(STUDY_REFERENCE);
			studyPicker.show();
			break;

		case R.id.buttonBreakLength:
			// Load dialog for Break Time.
			HmsPickerBuilder breakPicker = new HmsPickerBuilder();
			breakPicker.setFragmentManager(getActivity()
					.getSupportFragmentManager());
			breakPicker.setStyleResId(R.style.BetterPickersDialogFragment);
			breakPicker.addHmsPickerDialogHandler(this);
			breakPicker.setReference(BREAK_REFERENCE);
			breakPicker.show();
			break;
		}
	}

	// Handles which button was set, and saves the new length to the database
	// as well as updating the text on the screen.
	@Override
	public void onDialogHmsSet(int reference, int hours, int minutes,
			int seconds) {

		// An unknown reference stores nothing, but the screen is still refreshed.
		switch (reference) {
		// The update matches rows by name, so every preset sharing this name gets the new length.
		case STUDY_REFERENCE:
			// Set study time.
			dbHelper.updateStudyLength(presetSelected,
					TimerService.convertHMSToMillis(hours, minutes, seconds));
			break;

		case BREAK_REFERENCE:
			// Set Break time

			dbHelper.updateBreakLength(presetSelected,
					TimerService.convertHMSToMillis(hours, minutes, seconds));
			break;
		}
		// Update the screen with new values.
		updateScreenData();
	}

	// Update the screen with the lengths of the selected preset from the
	// database.
	public void updateScreenData() {
		// Get the shared preferences from the activity.
		SharedPreferences timerPrefs = getSharedPreferences("timerSharedPrefs",
				Context.MODE_PRIVATE);

		// The preset is reread on every refresh, so a drop-down change saved by MainActivity shows
		// up here.
		presetSelected = timerPrefs.getString("currentPresetSelected",
				MySQLiteHelper.DEFAULT_PRESET_NAME);

		// Expects at least one row for the preset; if names repeat, only the first row's lengths
		// are shown.
		Cursor cursor = dbHelper.getLengthsForPreset(presetSelected);
		cursor.moveToFirst();
		long study_length = cursor.getLong(cursor
				.getColumnIndex(MySQLiteHelper.COLUMN_STUDY_LENGTH));
		long break_length = cursor.getLong(cursor
				.getColumnIndex(MySQLiteHelper.COLUMN_BREAK_LENGTH));
		cursor.close();

		// Convert the lengths to Hours, Minutes and Seconds.

		studyLength.setText(TimerService.convertMillisToHMS(study_length));
		breakLength.setText(TimerService.convertMillisToHMS(break_length));

	}

}
