/*
 * Reads and writes the locations SQLite table, mapping its rows to DBLocation objects that pair an
 * id with a GeoLocation. open() must be called before any other method, since they all use the
 * database it sets, and close() releases it through the helper. Reading an empty table fills it
 * from the bundled cities list and records a default location.
 */
package heb.apps.sefirathaomer.locations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import heb.apps.sefirathaomer.memory.MemoryLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.kosherjava.zmanim.util.GeoLocation;

public class LocationsDataSource {

	private SQLiteDatabase database;
	
	private LocationsSQLiteHelper dbHelper;
	/**
	 * Query column order; cursorToLocation reads values by these positions, so the two must change
	 * together.
	 */
	private String[] allColumns = { "id", "name",
			"latitude", "longitude",
			"timezone"};
	
	private Context context;
	
	public LocationsDataSource(Context context) {
		this.context = context;
		dbHelper = new LocationsSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	public void insert(GeoLocation gl) {
		ContentValues values = locationToContentValues(gl);
		// No id is put, so the stored id comes from the table, not from this code.
		database.insert("locations", null, values);
	}
	
	public void delete(int locationId) {
		database.delete("locations", "id = " + String.valueOf(locationId), null);		
	}
	
	public void deleteAll() {
		database.delete("locations", null, null);
	}
	
	public void edit(DBLocation location) {
		GeoLocation gl = location.getGeoLocation();
		ContentValues values = locationToContentValues(gl);
		String lctId = String.valueOf(location.getId());
		// Overwrites the name, coordinates and time zone of the row with this id; an unknown id
		// changes nothing.
		database.update("locations", values, "id = " + lctId, null);
	}
	
	public List<DBLocation> getLocations() {
		List<DBLocation> locations = new ArrayList<DBLocation>();

		Cursor cursor = database.query("locations",
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DBLocation location = cursorToLocation(cursor);
			locations.add(location);
			cursor.moveToNext();
		}
		cursor.close();
		
		// empty table: fill it from the bundled cities and make Jerusalem the default
		if (locations.isEmpty()) {
			CitiesXmlParser cxp = new CitiesXmlParser(context);
			List<GeoLocation> xmlLocations = cxp.getCities();
			for (GeoLocation gl : xmlLocations) {
				insert(gl);
			}
			// Reads the new rows back so each one carries its database id.
			locations = getLocations();
            for (int i = 0; i < locations.size(); i++) {
                DBLocation location = locations.get(i);
                GeoLocation city = location.getGeoLocation();
                // If several rows share this name, the last one becomes the default; if none
                // match, the default is not changed.
                if (city.getLocationName().equals("ירושלים")) {
                    int jerusalemId = location.getId();
                    MemoryLocation ml = new MemoryLocation(context);
                    ml.setDefaultLocationIndex(jerusalemId);
                }
            }
			return locations;
		}
		else
			return locations;
	}

	private ContentValues locationToContentValues(GeoLocation gl) {
		ContentValues values = new ContentValues();
		values.put("name", gl.getLocationName());
		values.put("latitude", gl.getLatitude());
		values.put("longitude", gl.getLongitude());
		String timeZoneId = gl.getTimeZone().getID();
		values.put("timezone",  timeZoneId);
		return values;
	}
	
	private DBLocation cursorToLocation(Cursor cursor) {
		DBLocation location = new DBLocation();
		location.setId(cursor.getInt(0));
		GeoLocation gl = new GeoLocation();
		gl.setLocationName(cursor.getString(1));
		gl.setLatitude(cursor.getDouble(2));
		gl.setLongitude(cursor.getDouble(3));
		// TimeZone.getTimeZone returns GMT for an id it does not recognize.
		TimeZone tz = TimeZone.getTimeZone(cursor.getString(4));
		gl.setTimeZone(tz);
		location.setGeoLocation(gl);
		return location;
	}
}
