/*
 * Asks the user to confirm deleting the preset stored under currentPresetSelected in
 * timerSharedPrefs. Delete calls the host activity's deletePresetFromDatabase, which gets no name,
 * so the activity has to work out which preset to remove. Cancel only closes the dialog.
 */
package com.solterex.workcyclelite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import org.holoeverywhere.app.DialogFragment;

/**
 * A dialog asking to confirm the deletion of the selected preset.
 */
public class DeleteDialog extends DialogFragment {

	// Implemented by the activity that deletes the preset.
	public interface DeletePresetListener {
		public void deletePresetFromDatabase();
	}

	public DeleteDialog() {
		// Empty constructor required for fragment subclasses.
	}

	/**
	 * When no preset was ever saved, the message names MySQLiteHelper.DEFAULT_PRESET_NAME.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Name the preset that is about to be deleted.
		String presetSelected = getActivity().getSharedPreferences(
				"timerSharedPrefs", Context.MODE_PRIVATE).getString("currentPresetSelected",
				MySQLiteHelper.DEFAULT_PRESET_NAME);

		// The preset name fills the format argument of delete_preset_message. The host activity
		// must implement DeletePresetListener, or the Delete click throws ClassCastException.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.action_delete_preset)
				.setMessage(getString(R.string.delete_preset_message, presetSelected))
				.setPositiveButton(R.string.delete,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((DeletePresetListener) getActivity())
										.deletePresetFromDatabase();
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.create();
	}

}
