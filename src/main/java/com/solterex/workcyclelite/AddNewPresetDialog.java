/*
 * Asks for a preset name in an alert dialog built from the dialog_new_preset layout. Add passes
 * the field's text to the host activity's addNewPresetToDatabase. Cancel only closes the dialog,
 * so nothing is saved here.
 */
package com.solterex.workcyclelite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.holoeverywhere.app.DialogFragment;

/**
 * A dialog asking for the name of a new preset.
 */
public class AddNewPresetDialog extends DialogFragment {

	// Implemented by the activity that adds the preset.
	public interface NewPresetListener {
		public void addNewPresetToDatabase(String newPresetName);
	}

	public AddNewPresetDialog() {
		// Empty constructor required for fragment subclasses.
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated without a parent because setView below places the view inside the dialog.
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_new_preset, null);
		final EditText presetName = (EditText) rootView
				.findViewById(R.id.editTextPresetName);

		// The Add click casts the host activity to NewPresetListener, so an activity that does not
		// implement it throws ClassCastException. The text goes on unchecked, even when it is
		// empty.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.action_new_preset)
				.setView(rootView)
				.setPositiveButton(R.string.add,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Hand the typed name to the activity.
								((NewPresetListener) getActivity())
										.addNewPresetToDatabase(presetName
												.getText().toString());
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.create();
	}

}
