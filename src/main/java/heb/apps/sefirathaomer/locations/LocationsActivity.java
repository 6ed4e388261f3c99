/*
 * Shows every stored location in a list with the default location in bold, and offers actions for
 * each location through LocationOptionsDialog. The data source is opened in onCreate and stays
 * open until finish(). The list is rebuilt from the database after each change and after
 * EditLocationActivity reports a save. The default is kept in MemoryLocation as a location id, not
 * a list position, and the delete branch moves it to another location before removing the row it
 * points at.
 */
package heb.apps.sefirathaomer.locations;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.utils.RandomInterstitialAd;

import java.util.ArrayList;
import java.util.List;

import com.kosherjava.zmanim.util.GeoLocation;

public class LocationsActivity extends AppCompatActivity implements OnItemClickListener {

	private LocationsDataSource lds;
	/**
	 * Snapshot from the last updateList; click positions index into it, so it must match the
	 * adapter's order.
	 */
	private List<DBLocation> locations;
	private MemoryLocation ml;
	
	private static final int EDIT_LOCATION_REQUEST_CODE = 0;
	
	private LangManager lm;
	
	private ListView lv;
	private FloatingActionButton fab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lm = new LangManager(this);
		lm.updateResources();
		
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_locations);
		
		lv = (ListView)findViewById(R.id.listView);
		fab = (FloatingActionButton)findViewById(R.id.floatingActionButton);
		
		ml = new MemoryLocation(this);
		
		lds = new LocationsDataSource(this);
		lds.open();
		
		updateList();
		
		lv.setOnItemClickListener(this);
		lv.setOnTouchListener(new ShowHideOnScroll(fab));
		fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocationsActivity.this, EditLocationActivity.class);
                startActivityForResult(intent, EDIT_LOCATION_REQUEST_CODE);
			}
		});
		fab.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getApplicationContext(), getString(R.string.new_location), Toast.LENGTH_LONG).show();
				return true;				
			}
		});		
		
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}
	
	private void updateList() {
		locations = lds.getLocations();
		
		// This holds a location id, so it is compared against getId(), not against i.
		int defaultLocationIndex = ml.getDefaultLocationIndex();
		// Stays 0 when no stored location has the default id, so the list then scrolls to the top.
		int defaultLocationListI = 0;
		
		CharSequence[] names = new CharSequence[locations.size()];
		for (int i = 0; i < names.length; i++) {
			DBLocation location = locations.get(i);
			GeoLocation gl = location.getGeoLocation();
			names[i] = gl.getLocationName();
			if (location.getId() == defaultLocationIndex) {
				defaultLocationListI = i;
				SpannableStringBuilder checkedName = new SpannableStringBuilder(names[i]);
				// Bolds the whole name to mark the default entry.
				checkedName.setSpan(new StyleSpan(Typeface.BOLD), 0, checkedName.length(), 0);
				names[i] = checkedName;
			}
		}
		ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, names);
		lv.setAdapter(arrayAdapter);		
		// Scrolls so the default location is in view.
		lv.setSelection(defaultLocationListI);
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final DBLocation location = locations.get(position);
		
		List<LocationOptionsDialog.Options> options = new ArrayList<LocationOptionsDialog.Options>();
        // The current default is not offered as a choice to set again.
        if (location.getId() != ml.getDefaultLocationIndex())
            options.add(LocationOptionsDialog.Options.SET_DEFAULT);
		options.add(LocationOptionsDialog.Options.EDIT);
		// Delete is hidden for the last remaining location, so the delete branch below can always
		// read a second entry at index 1.
		if (locations.size() > 1)
			options.add(LocationOptionsDialog.Options.DELETE);


        String locationName = location.getGeoLocation().getLocationName();
		LocationOptionsDialog lod = new LocationOptionsDialog(this, locationName);
		lod.setOptions(options.toArray(new LocationOptionsDialog.Options[options.size()]));
		lod.setOnOptionClickListener(new LocationOptionsDialog.OnOptionClickListener() {

			@Override
			public void onOptionClicked(LocationOptionsDialog.Options option) {
				switch (option) {
				case SET_DEFAULT:
					ml.setDefaultLocationIndex(location.getId());
					updateList();
					break;
				case EDIT:
					final GeoLocation gl = location.getGeoLocation();
					Intent intent = new Intent(LocationsActivity.this, EditLocationActivity.class);
					// Passing a real id makes EditLocationActivity update this row instead of
					// inserting one.
					intent.putExtra(EditLocationActivity.KEY_ID, location.getId());
					intent.putExtra(EditLocationActivity.KEY_EXTRA_NAME, gl.getLocationName());
					intent.putExtra(EditLocationActivity.KEY_EXTRA_LAT, gl.getLatitude());
					intent.putExtra(EditLocationActivity.KEY_EXTRA_LONG, gl.getLongitude());
					String timezoneId = gl.getTimeZone().getID();
					intent.putExtra(EditLocationActivity.KEY_EXTRA_TIMEZONE_ID, timezoneId);
					startActivityForResult(intent, EDIT_LOCATION_REQUEST_CODE);
					break;
				case DELETE:
                    // Before the default is deleted, the default moves to the first other entry,
                    // e.g. with ids 4, 7, 9: deleting default 4 makes 7 the default, and deleting
                    // default 9 makes 4 the default.
                    if (location.getId() == ml.getDefaultLocationIndex()) {
                        if (location.getId() == locations.get(0).getId())
                            ml.setDefaultLocationIndex(locations.get(1).getId());
                        else
                            ml.setDefaultLocationIndex(locations.get(0).getId());
                    }
					lds.delete(location.getId());
					Toast.makeText(LocationsActivity.this, getString(R.string.location_deleted_message), Toast.LENGTH_SHORT).show();
					updateList();
					break;
				default:
					break;
				}
			}
		});
		// create() builds the list from the options set above.
		lod.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// EditLocationActivity sets RESULT_OK only after saving, so a cancelled edit leaves the
		// list as it is.
		if (requestCode == EDIT_LOCATION_REQUEST_CODE && resultCode == RESULT_OK)
			updateList();
	}
	
	@Override
	public void finish() {
		// Closes the data source opened in onCreate; the home button also goes through here.
		lds.close();
		super.finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		lm.updateResources();
	}
}
