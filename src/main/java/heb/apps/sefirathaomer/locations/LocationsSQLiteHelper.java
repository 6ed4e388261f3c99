package heb.apps.sefirathaomer.locations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the database that holds the "locations" table read by LocationsDataSource.
 */
public class LocationsSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "locations.db";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table locations ("
			+ "id integer primary key autoincrement, "
			+ "name text not null, "
			+ "latitude real not null, "
			+ "longitude real not null, "
			+ "timezone text not null);";

	public LocationsSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is only the first version so far.
	}
}
