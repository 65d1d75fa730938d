/*
 * setLength opens the hours/minutes/seconds picker from a length button, types digits on its
 * keypad and presses its set button. The tests then check the button text, the database row of the
 * selected preset and, after a relaunch, the value read back.
 */
package com.solterex.workcyclelite;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The study and break buttons set their lengths with the hours/minutes/seconds picker.
 */
public class LengthsTest extends RobolectricHost {

	// Opens the picker from a length button, types the digits and presses its set button.
	void setLength(int lengthButtonId, String digits) {
		// The click shows the picker fragment under the tag hms_dialog, which the next line looks
		// up.
		click(lengthButtonId);
		View picker = ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("hms_dialog")).getDialog().getWindow().getDecorView();
		// Digits fill like a keypad, so "2500" becomes 25 min 00 s and "500" becomes 5 min 00 s.
		for (char digit : digits.toCharArray()) {
			ArrayList<View> keys = new ArrayList<View>();
			picker.findViewsWithText(keys, String.valueOf(digit),
					View.FIND_VIEWS_WITH_TEXT);
			for (View key : keys) {
				// Views other than the key may show the same digit, so only the first Button found
				// is pressed.
				if (key instanceof Button) {
					key.performClick();
					break;
				}
			}
		}
		picker.findViewById(R.id.set_button).performClick();
		// Lets the set callback's database write and screen update run.
		idle();
	}

	@Test
	public void studyButtonSetsStudyLengthOfSelectedPresetOnly() {
		database().addNewPreset("Exam");
		launch();

		// "2500" traces to 25 × 60 × 1000 = 1,500,000 ms.
		setLength(R.id.buttonStudyLength, "2500");

		assertEquals("00:25:00", text(R.id.buttonStudyLength));
		assertEquals(25 * 60 * 1000, database().getStudyLength("Default"));
		// Only the selected preset changes; Exam keeps the default 30 minutes.
		assertEquals(30 * 60 * 1000, database().getStudyLength("Exam"));
		// A fresh activity reads the saved length from the database.
		launch();
		assertEquals("00:25:00", text(R.id.buttonStudyLength));
	}

	@Test
	public void breakButtonSetsBreakLength() {
		launch();

		setLength(R.id.buttonBreakLength, "500");

		assertEquals("00:05:00", text(R.id.buttonBreakLength));
		assertEquals("00:30:00", text(R.id.buttonStudyLength));
		assertEquals(5 * 60 * 1000, database().getBreakLength("Default"));
		assertEquals(30 * 60 * 1000, database().getStudyLength("Default"));
	}

}
