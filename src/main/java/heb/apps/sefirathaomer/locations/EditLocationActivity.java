/*
 * Lets the user create a new saved location or change an existing one, made of a name, coordinates
 * picked in SelectLocationActivity and a time zone chosen from a spinner. Extras in the launching
 * intent prefill the form, and a location id other than -1 makes OK update that database row
 * instead of inserting a new one. The current latitude and longitude are kept in fields that only
 * setLatLng writes, and the OK handler reads them when it builds the GeoLocation. Leaving through
 * finish() asks for confirmation, while exit() closes without asking, which is the path taken
 * after a save.
 */
package heb.apps.sefirathaomer.locations;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.utils.RandomInterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.kosherjava.zmanim.util.GeoLocation;

public class EditLocationActivity extends AppCompatActivity {
	
	/**
	 * Intent extra keys; the lat/long keys are also used for the request to SelectLocationActivity
	 * and for reading its result.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_EXTRA_NAME = "name";
	public static final String KEY_EXTRA_LAT = "lat";
	public static final String KEY_EXTRA_LONG = "long";
	public static final String KEY_EXTRA_TIMEZONE_ID = "timezone";	
	
	private static final int SELECT_LOCATION_REQUEST_CODE = 0;
	
	private EditText et_locationName;
	private TextView tv_coordinates;
	private Button bt_changeLocation;
	private Button bt_ok;
	
	private LangManager lm;
	
	private Spinner sp_timezone;
	/**
	 * Time zones in spinner order, so spinner position i is tzs.get(i); the OK handler relies on
	 * this to map the selection back to an id.
	 */
	private ArrayList<CustomTimeZone> tzs;
	
	/**
	 * -1 means a new location; any other value is the database id passed in by the caller.
	 */
	private int locationId;
	private double latitude;
	private double longitude;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lm = new LangManager(this);
		lm.updateResources();		
		
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_edit_location);
		
		et_locationName = (EditText)findViewById(R.id.editText_locationName);
		tv_coordinates = (TextView)findViewById(R.id.textView_coordinates);
		bt_changeLocation = (Button)findViewById(R.id.button_changeLocation);
		bt_ok = (Button)findViewById(R.id.button_ok);
		sp_timezone = (Spinner)findViewById(R.id.spinner_timezone);
		
		locationId = -1;		
		
		tzs = new TimeZonesXmlParser(EditLocationActivity.this).getTimeZones();
		ArrayList<String> timeZones = new ArrayList<String>();
		Date date = Calendar.getInstance().getTime();
		for (int i = 0; i < tzs.size(); i++) {
			CustomTimeZone ctz = tzs.get(i);
			TimeZone tz = TimeZone.getTimeZone(ctz.getId());
			// Raw offset in hours, e.g. 7200000 ms gives 2.0 and 19800000 ms gives 5.5.
			float offsetHours = (float)tz.getRawOffset()/ 3600000;
            String dayLight = "";
            float daylightHours = 0;
        	// Only zones that observe DST at this moment get the prefix and the extra hours, so
        	// the label shows the current offset, e.g. 2.0 + 1.0 shows as GMT +3.0.
        	if (tz.inDaylightTime(date)) {
        		dayLight = (new String (new byte[]{(byte)-30, (byte)-104, (byte)-128})) + " ";
            	daylightHours = ((float)tz.getDSTSavings()/ 3600000);
        	}
        	offsetHours += daylightHours;
            String offesetStr = String.valueOf(offsetHours);
            // Negative values already carry a minus sign from valueOf; zero gets no sign and shows
            // as GMT 0.0.
            if (offsetHours > 0)
            	offesetStr = "+" + offesetStr;
			String tzStr = dayLight + ctz.getHebrewName() + " (GMT " + offesetStr + ")";
			timeZones.add(tzStr);
		}
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, timeZones);		
		sp_timezone.setAdapter(arrayAdapter);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// If the extras have no id it stays -1, so the save inserts a new row.
				locationId = extras.getInt(KEY_ID, -1);
				String locationName = extras.getString(KEY_EXTRA_NAME);
				
				setTitle(locationName);
				// A null or empty name is treated as a new location, and the name field is left
				// blank.
				if (locationName == null || locationName.isEmpty())
					setTitle(R.string.new_location);
				else {
					setTitle(R.string.edit_location);
					et_locationName.setText(locationName);
				}
				
				// Missing coordinates default to 0,0.
				double latitude = extras.getDouble(KEY_EXTRA_LAT, 0);
				double longitude = extras.getDouble(KEY_EXTRA_LONG, 0);
				setLatLng(latitude, longitude);
								
				String timezoneId = extras.getString(KEY_EXTRA_TIMEZONE_ID);
				// Selects the entry whose id matches; with no match the spinner stays on its first
				// entry.
				for (int i = 0; i < tzs.size(); i++) {
					String id = tzs.get(i).getId();
					if (id.equals(timezoneId)) 
						sp_timezone.setSelection(i);	
				}
			}
			else {
				setTitle(R.string.new_location);
				
				setLatLng(0, 0);
			}
		}		
		
		bt_changeLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditLocationActivity.this, SelectLocationActivity.class);
				// The current coordinates are sent so the picker can start from them.
				intent.putExtra(KEY_EXTRA_LAT, latitude);
				intent.putExtra(KEY_EXTRA_LONG, longitude);
				startActivityForResult(intent, SELECT_LOCATION_REQUEST_CODE);
			}
		});
		
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocationsDataSource lds = new LocationsDataSource(getApplicationContext());
				lds.open();
				
				String locationName = et_locationName.getText().toString();
				// The selected position indexes tzs directly because the adapter was built from
				// tzs in the same order.
				String tzId = tzs.get(sp_timezone.getSelectedItemPosition()).getId();
				TimeZone tz = TimeZone.getTimeZone(tzId);
				GeoLocation gl = new GeoLocation(locationName, latitude, longitude, tz);
				// Chooses insert or update by the id passed in at launch.
				if (locationId == -1)
					lds.insert(gl);
				else {
					DBLocation location = new DBLocation(locationId, gl);
					lds.edit(location);
				}
				lds.close();
				setResult(RESULT_OK);

				// Calls exit() rather than finish() so a save does not bring up the confirmation
				// dialog.
				exit();
			}
		});
		
		et_locationName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkCorrectValues();
			}
		});
		
		// Runs once at startup so OK matches a prefilled or empty name before any typing.
		checkCorrectValues();
		
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}
	
	/**
	 * Enables OK only when the name has a character other than a plain space, e.g. "  " disables
	 * it while a tab still enables it.
	 */
	private void checkCorrectValues() {
		if (et_locationName.getText().toString().replaceAll(" ", "").equals("")) 
			bt_ok.setEnabled(false);
		else
			bt_ok.setEnabled(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the picker updates the coordinates; a cancelled pick keeps
		// the old ones.
		if (requestCode == SELECT_LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle res = data.getExtras();
			double latitude = res.getDouble(KEY_EXTRA_LAT);
			double longitude = res.getDouble(KEY_EXTRA_LONG);
			
			setLatLng(latitude, longitude);
		}
	}
	
	/**
	 * Stores the pair used by the save and by the picker request, and shows it rounded to at most
	 * three decimals, e.g. 31.7683, 35.2137 is shown as 31.768,35.214 and 35.0 as 35.
	 */
	private void setLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		
		String coordinatesStr = new DecimalFormat("#.###").format(latitude) +
				"," + new DecimalFormat("#.###").format(longitude);
		tv_coordinates.setText(coordinatesStr);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public void finish() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.exit);
		dialog.setMessage(R.string.exit_activity_message);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exit();				
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		AlertDialog ad = dialog.create();
		ad.show();
	}
	
	protected void exit() {
		super.finish();
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the app's chosen language resources after a configuration change.
		lm.updateResources();
	}	
}
