// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a plain view
// in place of the map with a my-location button, and one GoogleMap stand-in handed to onMapReady.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		view.setBackgroundColor(Color.rgb(0xAA, 0xD3, 0xDF));
		Button myLocation = new Button(getActivity());
		myLocation.setText("My location");
		myLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				map.onMyLocationButtonTapped();
			}
		});
		view.addView(myLocation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		map.myLocationButton = myLocation;
		map.showMyLocationButton();
		return view;
	}

	/**
	 * Hands the map to the callback on the main thread, as the real one does once it is ready.
	 */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
