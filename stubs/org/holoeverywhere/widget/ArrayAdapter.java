/*
 * Passes everything to the framework ArrayAdapter.
 */
package org.holoeverywhere.widget;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for HoloEverywhere 2.x's ArrayAdapter, which is not served: the framework's
 * ArrayAdapter.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
