/*
 * Gives onCreateView a wrapping inflater; preferences come from the host activity.
 */
package org.holoeverywhere.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;

/**
 * Stand-in for HoloEverywhere 2.x's Fragment, which is not served: the support library's Fragment,
 * handing its views to onCreateView with HoloEverywhere's LayoutInflater.
 */
public class Fragment extends android.support.v4.app.Fragment {

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(new LayoutInflater(inflater), container,
				savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	// The activity's shared preferences of that name.
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return getActivity().getSharedPreferences(name, mode);
	}

}
