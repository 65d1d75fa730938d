/*
 * Each test seeds presets in the database, launches MainActivity and drives the action-bar spinner
 * and menu dialogs. It then checks the database, the spinner, currentPresetSelected in
 * timerSharedPrefs and the lengths shown. Spinner positions follow the database's list order, so
 * Default is at 0 and later presets follow in the order they were added.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing, adding and deleting presets from the action bar.
 */
public class PresetsTest extends RobolectricHost {

	void choose(int position) {
		// Setting the navigation item fires the spinner listener; idle lets its work run.
		activity.getSupportActionBar().setSelectedNavigationItem(position);
		idle();
	}

	AlertDialog menuDialog(int menuItemId) {
		shadowOf(activity).clickMenuItem(menuItemId);
		idle();
		// Null when the click showed no dialog, which the Default-preset test relies on.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void confirm(AlertDialog dialog) {
		// The positive button is Add or Delete, depending on the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void choosingAPresetSavesItAndShowsItsLengths() {
		database().addNewPreset("Exam");
		database().updateStudyLength("Exam", 25 * 60 * 1000);
		database().updateBreakLength("Exam", 5 * 60 * 1000);
		launch();

		// Index 1 is Exam, the second preset listed.
		choose(1);

		assertEquals("Exam", timerPrefs().getString("currentPresetSelected", null));
		assertEquals("00:25:00", text(R.id.buttonStudyLength));
		assertEquals("00:05:00", text(R.id.buttonBreakLength));
	}

	@Test
	public void addedPresetIsListedAndSelected() {
		launch();
		choose(0);

		// The dialog comes from AddNewPresetDialog, whose field is filled directly instead of
		// typed.
		AlertDialog dialog = menuDialog(R.id.action_new_preset);
		((EditText) dialog.findViewById(R.id.editTextPresetName)).setText("Exam");
		confirm(dialog);

		assertEquals(Arrays.asList("Default", "Exam"), database().getAllPresetNames());
		// The new preset is selected and saved as current at once.
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Exam", timerPrefs().getString("currentPresetSelected", null));
		// A new preset starts with the default 30-minute study length.
		assertEquals("00:30:00", text(R.id.buttonStudyLength));

		// The relaunch proves that both the list and the selection were persisted.
		launch();
		assertEquals(2, activity.adapter.getCount());
		assertEquals("Exam", activity.adapter.getItem(
				activity.getSupportActionBar().getSelectedNavigationIndex()));
	}

	@Test
	public void deletedPresetIsGoneAndFirstIsSelected() {
		database().addNewPreset("Exam");
		database().addNewPreset("Reading");
		launch();
		// Index 2 is Reading, so the dialog must name it.
		choose(2);

		AlertDialog dialog = menuDialog(R.id.action_delete_preset);
		assertTrue(((TextView) dialog.findViewById(android.R.id.message))
				.getText().toString().contains("Reading"));
		confirm(dialog);

		assertEquals(Arrays.asList("Default", "Exam"), database().getAllPresetNames());
		assertEquals(2, activity.adapter.getCount());
		// After a deletion the selection falls back to index 0.
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Default", timerPrefs().getString("currentPresetSelected", null));
	}

	@Test
	public void defaultPresetCannotBeDeleted() {
		launch();
		choose(0);

		// Default shows a toast in place of the confirmation dialog.
		assertNull(menuDialog(R.id.action_delete_preset));
		assertEquals("Cannot delete Default preset", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Default"), database().getAllPresetNames());
	}

}
