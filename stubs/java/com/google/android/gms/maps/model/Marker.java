// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a point in its
// map's list of markers.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> markers;
	private final LatLng position;

	public Marker(List<Marker> markers, LatLng position) {
		this.markers = markers;
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		markers.remove(this);
	}
}
