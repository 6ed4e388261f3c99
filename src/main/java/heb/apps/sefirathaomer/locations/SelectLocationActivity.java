/*
 * Lets the user pick a point on a map and returns it to the calling activity. The map loads
 * asynchronously; until onMapReady runs, map and marker are null. After that, every camera move
 * re-centres a single marker, and the OK button returns that marker's latitude and longitude as
 * extras. The location permission and GPS prompts only control the my-location layer and the fused
 * location updates. The location client connects in onResume and disconnects in onPause. Typed or
 * spoken searches are passed to LocationGeocoderTask.
 */
package heb.apps.sefirathaomer.locations;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.utils.RandomInterstitialAd;
import heb.apps.widget.SearchEditText;

import java.text.DecimalFormat;

public class SelectLocationActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener,
		GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback,
		GoogleMap.OnCameraChangeListener, SearchEditText.OnSearchListener {

	/**
	 * Request code for the permission prompt in onMapReady; onRequestPermissionsResult matches it
	 * to enable the my-location layer.
	 */
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_INIT = 0;
	private GoogleMap map;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Shared by every connection; it is passed to requestLocationUpdates only after onConnected
	 * has checked the permission.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private Button bt_ok;
	private SearchEditText set_address;
	private TextView tv_locationSelected;
	/**
	 * Null until onMapReady places the first marker; it is replaced on each camera change, and its
	 * position is what OK returns.
	 */
	private Marker marker;
	private LangManager lm;

	/**
	 * Used both to read the starting point from the launching intent and to return the chosen
	 * point.
	 */
	public static final String KEY_EXTRA_LAT = "lat";
	public static final String KEY_EXTRA_LONG = "long";

	/**
	 * Given to the search field for its speech-input request and matched again in
	 * onActivityResult.
	 */
	private static final int SPEECH_RECOGNITION_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lm = new LangManager(this);
		// Runs before the layout is inflated, and again in onConfigurationChanged.
		this.lm.updateResources();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_select_location);

		this.set_address = (SearchEditText) this
				.findViewById(R.id.searchEditText_searchAddress);
		this.bt_ok = (Button) this.findViewById(R.id.button_ok);
		this.tv_locationSelected = (TextView) this
				.findViewById(R.id.textView_locationSelected);

		// Obtain the SupportMapFragment and get notified when the map is ready
		// to be used.
		SupportMapFragment mapFragment = (SupportMapFragment) this
				.getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called later, so map and marker stay null in the meantime; the OK
		// handler's null check relies on this.
		mapFragment.getMapAsync(this);

		// The client is connected in onResume and disconnected in onPause; onConnected starts
		// location updates only if fine location is already granted.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		this.set_address.initSpeechToText(this, SPEECH_RECOGNITION_CODE);
		this.set_address.setOnSearchListener(this);
		this.bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to return until the map has loaded and placed the marker.
				if (SelectLocationActivity.this.marker == null)
					return;
				Bundle conData = new Bundle();
				LatLng latLong = SelectLocationActivity.this.marker
						.getPosition();
				conData.putDouble(KEY_EXTRA_LAT, latLong.latitude);
				conData.putDouble(KEY_EXTRA_LONG, latLong.longitude);
				Intent intent = new Intent();
				intent.putExtras(conData);
				SelectLocationActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;

		this.map.setOnCameraChangeListener(this);

		// If the permission is missing, the prompt's result enables the layer later; the centring
		// below runs either way.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.initMyLocationOnMap();
		} else {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION },
					MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_INIT);
		}

		// Used when the intent has no extras; if extras exist without these keys, Bundle.getDouble
		// gives 0.0 for each.
		double lat = 31.7f;
		double lng = 35.2f;
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				lat = extras.getDouble(KEY_EXTRA_LAT);
				lng = extras.getDouble(KEY_EXTRA_LONG);
			}
		}

		LatLng point = new LatLng(lat, lng);
		// Shows the starting point and its marker before the camera moves to it at zoom level 13.
		this.updateLocationViews(point);
		this.map.getUiSettings().setZoomControlsEnabled(false);
		this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 13));

	}

	/**
	 * Keeps exactly one marker: the old one is removed before the new one is added. The label
	 * shows both coordinates joined by a comma, for example 31.76543, 35.21 becomes
	 * "31.765,35.21".
	 */
	private void updateLocationViews(LatLng point) {
		String latStr = this.formatNumber(point.latitude);
		String longStr = this.formatNumber(point.longitude);
		String pointStr = latStr + "," + longStr;
		this.tv_locationSelected.setText(pointStr);
		if (this.marker != null) {
			this.marker.remove();
		}
		MarkerOptions mo = new MarkerOptions();
		mo.position(point);
		this.marker = this.map.addMarker(mo);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SPEECH_RECOGNITION_CODE: {
			// Only a successful result with data reaches the search field; other request codes
			// fall through with no action.
			if (resultCode == RESULT_OK && null != data) {
				this.set_address.onSpeechResult(data);
			}
		}

		}
	}

	/**
	 * The pattern "#.###" keeps at most three fraction digits and drops trailing zeros, so
	 * 31.70049 becomes "31.7".
	 */
	public String formatNumber(double num) {
		DecimalFormat decimalFormat = new DecimalFormat("#.###");
		return decimalFormat.format(num);
	}

	@Override
	public void onCameraChange(CameraPosition cp) {
		// The selected point is always the camera target, which is the centre of the visible map.
		this.updateLocationViews(cp.target);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public boolean onMyLocationButtonClick() {

		// Check system GPS status
		LocationManager service = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		// If the GPS provider is off, the user is offered the system settings. Returning false
		// below lets the map still handle the button itself.
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			buildAlertMessageNoGps();
		}

		return false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// If the permission is granted only after connecting, updates start at the next
		// onConnected, which follows the reconnect in onResume.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.requestMyLocationUpdateOnMap();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_INIT: {
			// If request is cancelled, the result arrays are
			// empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				this.initMyLocationOnMap();

			}
			return;
		}
		}
	}

	/**
	 * Requires a connected client and a granted permission; its only caller, onConnected, checks
	 * the permission first.
	 */
	private void requestMyLocationUpdateOnMap() {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				this.mGoogleApiClient, REQUEST, this);
	}

	/**
	 * Requires map to be set; both callers run after onMapReady has assigned it.
	 */
	private void initMyLocationOnMap() {
		this.map.setMyLocationEnabled(true);
		this.map.setOnMyLocationButtonClickListener(this);
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with disconnect in onPause, so the client is connected only while the activity is
		// in the foreground.
		this.mGoogleApiClient.connect();
	}

	@Override
	public void onPause() {
		super.onPause();

		this.mGoogleApiClient.disconnect();

	}

	/**
	 * Yes opens the system location-source settings; No only dismisses the dialog.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.no_gps_message)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishes without setResult, so the caller receives RESULT_CANCELED and no
			// coordinates.
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.lm.updateResources();
	}

	@Override
	public void onSearch(String text) {
		// Geocoding of the typed text is handed off, together with the application context and the
		// map.
		LocationGeocoderTask mgt = new LocationGeocoderTask();
		mgt.findLocation(this.getApplicationContext(), this.map, text);
	}
}
