/*
 * Only the framework TextView.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere 2.x's TextView, which is not served: the framework's TextView.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
