package heb.apps.sefirathaomer.locations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * A task that looks up a place by its name or address and moves the map's camera to it.
 */
public class LocationGeocoderTask extends AsyncTask<String, Void, List<Address>> {

	private Context context;
	private GoogleMap map;

	/**
	 * Geocodes the text off the UI thread, then moves the map's camera to the first result. Nothing
	 * moves when no place is found.
	 */
	public void findLocation(Context context, GoogleMap map, String text) {
		this.context = context;
		this.map = map;
		execute(text);
	}

	@Override
	protected List<Address> doInBackground(String... params) {
		List<Address> addresses = null;
		try {
			addresses = new Geocoder(context).getFromLocationName(params[0], 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	@Override
	protected void onPostExecute(List<Address> addresses) {
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			LatLng point = new LatLng(address.getLatitude(), address.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLng(point));
		}
	}
}
