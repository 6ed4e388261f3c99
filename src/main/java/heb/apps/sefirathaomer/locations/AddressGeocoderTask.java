package heb.apps.sefirathaomer.locations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import heb.apps.language.Lang;
import heb.apps.language.LangManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A task that looks up the address of a {@link LatLng}
 * 
 */
public class AddressGeocoderTask extends AsyncTask<LatLng, Void, List<Address>> {

	/**
	 * One result by default; onPostExecute uses only the first address anyway.
	 */
	private static final int DEFAULT_MAX_RESULTS = 1;

	protected Context context;
	protected OnFoundAddressListener ofal = null;

	private int maxResults = DEFAULT_MAX_RESULTS;

	public AddressGeocoderTask(Context context) {
		this.context = context;
	}

	/**
	 * Finds the location's address
	 * 
	 * @param point
	 *            the location
	 * @param ofal
	 *            the listener to notify when the address is found
	 */
	public void findAddress(LatLng point, OnFoundAddressListener ofal) {
		// An AsyncTask can run only once, so calling this twice on the same instance throws
		// IllegalStateException.
		this.ofal = ofal;
		execute(point);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected List<Address> doInBackground(LatLng... params) {
		List<Address> addresses = null;
        // Addresses come back in the app language when it maps to a Locale, otherwise in the
        // device default.
        Locale locale = Locale.getDefault();
        final LangManager langManager = new LangManager(context);
        final Lang lang = langManager.getLang();
        final Locale langLocale = Lang.toLocale(lang);
        if (langLocale != null) {
            locale = langLocale;
        }
		final Geocoder geocoder = new Geocoder(context, locale);
		// Only the first point is looked up; any further points are ignored.
		final LatLng point = params[0];
		try {
			addresses = geocoder.getFromLocation(point.latitude, point.longitude, maxResults);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(List<Address> addresses) {
		// For a null or empty result the listener is never notified.
		if (addresses != null && addresses.size() > 0) {
			final Address address = addresses.get(0);
			if (ofal != null) {
				ofal.onFoundAddress(address);
			}
		}
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * An interface to handle the address's found event
	 * 
	 */
	public interface OnFoundAddressListener {

		/**
		 * The address found
		 * 
		 * @param address
		 *            the address
		 */
		void onFoundAddress(Address address);
	}
}
