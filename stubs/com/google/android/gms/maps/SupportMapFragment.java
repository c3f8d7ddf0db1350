/*
 * Stand-in for the Google Maps renderer (com.google.android.gms.maps), which is not served here:
 * just the members this app calls, drawing nothing.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A plain placeholder view in place of the map; its map is there once the view is made. */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.parseColor("#E8F5E9"));
		map = new GoogleMap(view);
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}

}
