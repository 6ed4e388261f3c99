// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a plain view
// in place of the map, and one GoogleMap stand-in handed to onMapReady.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(0xAA, 0xD3, 0xDF));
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
