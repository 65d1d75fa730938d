/*
 * Only the framework ImageButton.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for HoloEverywhere 2.x's ImageButton, which is not served: the framework's ImageButton.
 */
public class ImageButton extends android.widget.ImageButton {

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
