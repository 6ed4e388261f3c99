package heb.apps.sefirathaomer.locations;

import com.kosherjava.zmanim.util.GeoLocation;

/**
 * A location stored in the "locations" table: its row id and its GeoLocation.
 */
public class DBLocation {

	private int id;
	private GeoLocation geoLocation;

	public DBLocation() {
	}

	public DBLocation(int id, GeoLocation geoLocation) {
		this.id = id;
		this.geoLocation = geoLocation;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}
}
