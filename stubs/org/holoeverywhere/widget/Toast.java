/*
 * Only the framework Toast, with a private constructor.
 */
package org.holoeverywhere.widget;

import android.content.Context;

/**
 * Stand-in for HoloEverywhere 2.x's Toast, which is not served: the framework's Toast, whose
 * makeText it inherits.
 */
public class Toast extends android.widget.Toast {

	private Toast(Context context) {
		super(context);
	}

}
