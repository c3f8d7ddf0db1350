/*
 * Stand-in for the Google Maps renderer (com.google.android.gms.maps), which is not served here:
 * just the members this app calls, drawing nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}

}
