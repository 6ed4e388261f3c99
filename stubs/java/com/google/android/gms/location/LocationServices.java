// Stand-in for Google Play services' com.google.android.gms.location.LocationServices. There is
// no fused location provider here, so location updates never come.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static final class FusedLocationProviderApi {

		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		}
	}
}
