/*
 * Keeps the id of the default location in the LOCATIONS_MEMORY preferences file and resolves it to
 * a DBLocation by loading every row from LocationsDataSource and searching for a match. Setters
 * write with commit, so the value is saved before they return.
 */
package heb.apps.sefirathaomer.memory;

import android.content.Context;
import android.content.SharedPreferences;

import heb.apps.sefirathaomer.locations.DBLocation;
import heb.apps.sefirathaomer.locations.LocationsDataSource;

import java.util.List;

public class MemoryLocation {

	private static final String KEY_DEFAULT_LOCATION = "default_location";
	private SharedPreferences preferences;
	private Context context;

	public MemoryLocation(Context context) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(
				SharedPreferencesNames.LOCATIONS_SHARE_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	public void clear() {
		this.preferences.edit().clear().commit();
	}

	public void setDefaultLocationIndex(int dl) {
		this.preferences.edit().putInt(KEY_DEFAULT_LOCATION, dl).commit();
	}

	public int getDefaultLocationIndex() {
		// Returns 0 when nothing has been saved or after clear, so lookups then search for id 0.
		return this.preferences.getInt(KEY_DEFAULT_LOCATION, 0);
	}

	public DBLocation getLocation() {

		DBLocation result = null;

		LocationsDataSource lds = new LocationsDataSource(this.context);

		try {
			lds.open();

			List<DBLocation> locations = lds.getLocations();

			int index = this.getDefaultLocationIndex();

			for (DBLocation l : locations) {
				// The stored value is compared with each location's id, not its list position;
				// with no match, null is returned.
				if (l.getId() == index) {
					result = l;
					break;
				}
			}

			lds.close();

		} catch (Exception e) {
			// Any error while opening or reading still closes the source and makes the method
			// return null.
			e.printStackTrace();
			lds.close();
			result = null;
		}

		return result;
	}

}
