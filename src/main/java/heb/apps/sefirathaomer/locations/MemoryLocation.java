/*
 * Stores one integer, the id of the chosen location, in the private "MEMORY_LOCATION" preferences
 * file, and turns it back into a DBLocation by loading every row from LocationsDataSource. Setters
 * use commit, so the value is written before they return.
 */
package heb.apps.sefirathaomer.locations;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class MemoryLocation {

	private static final String KEY_DEFAULT_LOCATION = "default_location";
	private SharedPreferences preferences;
	private Context context;

	public MemoryLocation(Context context) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(
				"MEMORY_LOCATION", Context.MODE_PRIVATE);
	}

	public void clear() {
		this.preferences.edit().clear().commit();
	}

	public void setDefaultLocationIndex(int dl) {
		this.preferences.edit().putInt(KEY_DEFAULT_LOCATION, dl).commit();
	}

	public int getDefaultLocationIndex() {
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
				// The stored value is matched against each location's id, not its position in the
				// list; if no id matches, result stays null.
				if (l.getId() == index) {
					result = l;
					break;
				}
			}

			lds.close();

		} catch (Exception e) {
			// A failure while opening or reading closes the source and returns null, so callers
			// must handle a null location.
			e.printStackTrace();
			lds.close();
			result = null;
		}

		return result;
	}

}
