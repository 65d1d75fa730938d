/*
 * show(manager) uses the class name as its tag.
 */
package org.holoeverywhere.app;

import android.support.v4.app.FragmentManager;

/**
 * Stand-in for HoloEverywhere 2.x's DialogFragment, which is not served: the support library's
 * DialogFragment, shown without a tag of the caller's.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

	public void show(FragmentManager manager) {
		show(manager, getClass().getName());
	}

}
