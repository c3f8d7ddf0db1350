/*
 * Stand-in for the Google Maps renderer (com.google.android.gms.maps), which is not served here:
 * just the members this app calls, drawing nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;

	public Marker(MarkerOptions options) {
		this.title = options.title;
	}

	public String getTitle() {
		return title;
	}

}
