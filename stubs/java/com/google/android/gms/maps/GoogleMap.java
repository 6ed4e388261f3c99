// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (the client needs the
// Google Play services app, which Robolectric has not). Keeps a camera position, markers and
// whether the my-location layer, whose button the map view shows, is on.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private OnCameraChangeListener onCameraChangeListener;
	private boolean myLocationEnabled;
	private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
	/** The map view's my-location button, set by SupportMapFragment once the view exists. */
	View myLocationButton;

	/**
	 * Moves the camera at once and tells the camera-change listener.
	 */
	public final void moveCamera(CameraUpdate update) {
		float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
		cameraPosition = new CameraPosition(update.target, zoom);
		if (onCameraChangeListener != null)
			onCameraChangeListener.onCameraChange(cameraPosition);
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options.getPosition());
		markers.add(marker);
		return marker;
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	/**
	 * Shows the map view's my-location button while the layer is on.
	 */
	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		showMyLocationButton();
	}

	public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		onMyLocationButtonClickListener = listener;
	}

	void showMyLocationButton() {
		if (myLocationButton != null)
			myLocationButton.setVisibility(myLocationEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * A tap on the my-location button goes to its listener.
	 */
	void onMyLocationButtonTapped() {
		if (onMyLocationButtonClickListener != null)
			onMyLocationButtonClickListener.onMyLocationButtonClick();
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}
}
