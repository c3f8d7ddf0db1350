/*
 * Stand-in for the Google Maps renderer (com.google.android.gms.maps), which is not served here:
 * just the members this app calls, drawing nothing.
 */
package com.google.android.gms.maps.model;

/** An icon, kept as the drawable resource it comes from. */
public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

}
