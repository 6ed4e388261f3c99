/*
 * Opens the sefira_days.db database and holds the column names and table-name prefix shared with
 * SefiraDataSource. onCreate makes no tables, and onUpgrade drops every listed table and then
 * calls onCreate, so after an upgrade SefiraDataSource rebuilds each year's table the next time it
 * opens for that year.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SefiraSQLiteHelper extends SQLiteOpenHelper {

	public static final String START_TABLE_SEFIRA = "sefira_";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_SEFIRA_READ = "sefira_read";

	private static final String DATABASE_NAME = "sefira_days.db";
	/**
	 * Raising this value makes onUpgrade run on the next open, which deletes all stored days.
	 */
	private static final int DATABASE_VERSION = 1;


	public SefiraSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// tables are created per Jewish year by SefiraDataSource
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(SefiraSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Table names come from sqlite_master, because the year tables are not known in advance.
		ArrayList<String> tablesNames = SefiraDataSource.getTableNames(db);
		for(int i = 0; i < tablesNames.size(); i++) {
			String tableName = tablesNames.get(i);
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
		onCreate(db);
	}

}
