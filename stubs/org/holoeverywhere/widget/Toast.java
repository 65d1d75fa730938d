package org.holoeverywhere.widget;

import android.content.Context;

/**
 * Stand-in for HoloEverywhere 2.x's Toast, which is not served: makeText_2 makes the framework's
 * text toast.
 */
public class Toast extends android.widget.Toast {

	private Toast(Context context) {
		super(context);
	}

	public static android.widget.Toast makeText_2(Context context,
			CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

}
