/*
 * Forwards both inflate calls to the framework inflater it wraps.
 */
package org.holoeverywhere;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for HoloEverywhere 2.x's LayoutInflater, which is not served: it hands on to the
 * framework's LayoutInflater that the fragment is given.
 */
public class LayoutInflater {

	private final android.view.LayoutInflater inflater;

	public LayoutInflater(android.view.LayoutInflater inflater) {
		this.inflater = inflater;
	}

	// Inflates a layout without a parent.
	public View inflate(int resource) {
		return inflater.inflate(resource, null);
	}

	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		return inflater.inflate(resource, root, attachToRoot);
	}

}
