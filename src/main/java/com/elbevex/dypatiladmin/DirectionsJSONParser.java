/*
 * Parses a Directions JSON answer into plain string maps for drawing. parse walks routes, then
 * legs, then steps, and passes each step's encoded polyline to decodePoly. The decoded points are
 * appended in order after the leg's two summary entries.
 */
package com.elbevex.dypatiladmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a Directions answer into one list per route: the leg's distance text first, its duration
 * text second, then every point of its steps as "lat" and "lng".
 */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject)
			throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		// getJSONArray throws JSONException when the key is absent, so the whole parse fails; an
		// empty routes array gives an empty list.
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONObject jLeg = jLegs.getJSONObject(j);
				HashMap<String, String> hmDistance = new HashMap<String, String>();
				hmDistance.put("distance", jLeg.getJSONObject("distance").getString("text"));
				path.add(hmDistance);
				HashMap<String, String> hmDuration = new HashMap<String, String>();
				hmDuration.put("duration", jLeg.getJSONObject("duration").getString("text"));
				path.add(hmDuration);
				JSONArray jSteps = jLeg.getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k)
							.getJSONObject("polyline").getString("points");
					path.addAll(decodePoly(polyline));
				}
			}
			routes.add(path);
		}
		return routes;
	}

	/** Decodes an encoded polyline: each value is a zigzag number in 5-bit groups, in 1e-5 degrees. */
	private List<HashMap<String, String>> decodePoly(String encoded) {
		List<HashMap<String, String>> poly = new ArrayList<HashMap<String, String>>();
		// lat and lng are running totals across the whole string, because each encoded pair is an
		// offset from the previous point.
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int n = 0; n < 2; n++) {
				int b, shift = 0, result = 0;
				do {
					// Each character minus 63 gives six bits: the low five carry data, and 0x20
					// means another group follows. For example, '?' gives 0, which is one group
					// with value 0.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Undoes the zigzag sign encoding: an even result is half its value, an odd one
				// the complement of half. For example, 2 gives 1 and 3 gives ~1, which is -2.
				delta[n] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			}
			lat += delta[0];
			lng += delta[1];
			HashMap<String, String> hm = new HashMap<String, String>();
			// Dividing by 1E5 turns the integer total into degrees; for example, 1852040 becomes
			// 18.5204.
			hm.put("lat", Double.toString(lat / 1E5));
			hm.put("lng", Double.toString(lng / 1E5));
			poly.add(hm);
		}
		return poly;
	}

}
