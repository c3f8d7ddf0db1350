/*
 * Stand-in for the Google Maps renderer (com.google.android.gms.maps), which is not served here:
 * just the members this app calls, drawing nothing.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, circles and camera it is given. Each marker shows in the placeholder as a
 * text view with its title and icon; clicking it shows the info window adapter's view, as a tap
 * on a marker does.
 */
public class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final ViewGroup view;
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;

	GoogleMap(ViewGroup view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		TextView markerView = new TextView(view.getContext());
		markerView.setText(marker.getTitle());
		markerView.setCompoundDrawablesWithIntrinsicBounds(options.getIconResource(), 0, 0, 0);
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoWindow(marker);
			}
		});
		view.addView(markerView);
		return marker;
	}

	private void showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		view.removeView(infoWindow);
		infoWindow = window;
		view.addView(infoWindow);
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public void clear() {
		circles.clear();
		infoWindow = null;
		view.removeAllViews();
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

}
