/*
 * Stores one SQLite table of omer days per Jewish year, each row holding a date and a read flag,
 * with the table named after the year of the constructor's date. open gets a writable database
 * and, the first time a year is seen, creates its table and fills it with one unread row per omer
 * date. The row methods and getSefiraDays act on that year's table, so open must come before them
 * and close after. Dates are kept as dd/MM/yyyy text, written and parsed with the same pattern.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import heb.apps.sefirathaomer.time.OmerDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class SefiraDataSource {

	// Database fields
	private SQLiteDatabase database;
	private SefiraSQLiteHelper dbHelper;
	private String tableName;
	/**
	 * The order matters, because cursorToSefiraDay reads these columns by index 0, 1 and 2.
	 */
	private String[] allColumns = { SefiraSQLiteHelper.COLUMN_ID,
			SefiraSQLiteHelper.COLUMN_DATE, SefiraSQLiteHelper.COLUMN_SEFIRA_READ};
	private Date date;

	public SefiraDataSource(Context context, Date date) {
		this.date = date;
		dbHelper = new SefiraSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		// init needs the database assigned just above to check for the table and create it.
		init();
	}

	public void close() {
		dbHelper.close();
	}

	private void init() {
		initSefiraTableName();
		if (!isTableExist(database, tableName)) {
			createNewSefiraTable();
		}
	}

	/**
	 * Static so that SefiraSQLiteHelper.onUpgrade can list tables on the database it is handed. It
	 * skips android_metadata and sqlite_sequence, which Android and SQLite keep for themselves.
	 */
	public static ArrayList<String> getTableNames(SQLiteDatabase database) {
		ArrayList<String> arrTblNames = new ArrayList<String>();
		Cursor c = database
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table'",
						null);

		if (c.moveToFirst()) {
			while (c.isAfterLast() == false) {
				String tableName = c.getString(c.getColumnIndex("name"));
				if(!tableName.equals("android_metadata") && !tableName.equals("sqlite_sequence")) {
					arrTblNames.add(tableName);
				}
				c.moveToNext();
			}
		}
		c.close();
		return arrTblNames;
	}

	/**
	 * For example, a date in Jewish year 5776 gives the table name "sefira_5776".
	 */
	private void initSefiraTableName() {
		JewishDate jd = new JewishDate(date);
		String jewishYear = String.valueOf(jd.getJewishYear());
		// sefira_5776
		tableName = SefiraSQLiteHelper.START_TABLE_SEFIRA + jewishYear;
	}

	/**
	 * Queries sqlite_master by exact name with a bound parameter, and any matching row counts as
	 * the table existing.
	 */
	private static boolean isTableExist(SQLiteDatabase database, String tableName) {
		Cursor cursor = database
				.rawQuery(
						"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
						new String[]{tableName});

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	private void createNewSefiraTable() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String sqlTableCreate = "create table " + tableName + "("
				+ SefiraSQLiteHelper.COLUMN_ID + " integer primary key autoincrement, "
				+ SefiraSQLiteHelper.COLUMN_DATE + " text not null, "
				+ SefiraSQLiteHelper.COLUMN_SEFIRA_READ + " text not null"
				+ ");";
		
		database.execSQL(sqlTableCreate);
		
		Date[] omerDates = OmerDate.getOmerDates(date);
		
		// insert omer dates to current table
		for (int i = 0; i < omerDates.length; i++) {
			Date omerDate = omerDates[i];
			// The -1 id is never written, because sefiraDayToContentValues leaves the id column
			// out and autoincrement assigns it.
			SefiraDay sefiraDay = new SefiraDay(-1, omerDate, false);
			insertSefiraDay(tableName, sefiraDay);
		}
	}

	/**
	 * Takes the table name as a parameter, whereas update and delete always use the current year's
	 * table.
	 */
	public void insertSefiraDay(String tableName, SefiraDay sefiraDay) {
		ContentValues values = sefiraDayToContentValues(sefiraDay);
		database.insert(tableName, null, values);
	}
	
	public void updateSefiraDay(SefiraDay sefiraDay) {
		ContentValues values = sefiraDayToContentValues(sefiraDay);
		// Matches the row by id only, and rewrites both its date and its flag from sefiraDay.
		database.update(tableName, values, SefiraSQLiteHelper.COLUMN_ID + " = " + sefiraDay.getId(), null);
	}
	
	public void deleteSefiraDay(SefiraDay sefiraDay) {
		database.delete(tableName, SefiraSQLiteHelper.COLUMN_ID + " = " + sefiraDay.getId(), null);
	}
	
	/**
	 * Removes the rows of every user table, for every year, but keeps the tables, so init finds
	 * them existing and does not refill them.
	 */
	public void deleteAll() {
		ArrayList<String> tablesNames = getTableNames(database);
		for(int i = 0; i < tablesNames.size(); i++) {
			String tableName = tablesNames.get(i);
			database.delete(tableName, null, null);
		}
		
	}

	public List<SefiraDay> getSefiraDays() {
		List<SefiraDay> sefiraDays = new ArrayList<SefiraDay>();

		// No filter or ordering is given, so every row of the year's table is returned.
		Cursor cursor = database.query(tableName, allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SefiraDay sefiraDay = cursorToSefiraDay(cursor);
			sefiraDays.add(sefiraDay);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return sefiraDays;
	}
	
	private ContentValues sefiraDayToContentValues(SefiraDay sefiraDay) {
		ContentValues values = new ContentValues();
		String dateFormat = getDateFormat().format(sefiraDay.getDate());
		values.put(SefiraSQLiteHelper.COLUMN_DATE, dateFormat);
		// The flag is read back in cursorToSefiraDay as getInt(2) > 0, so a stored true must read
		// back as a positive number.
		values.put(SefiraSQLiteHelper.COLUMN_SEFIRA_READ, sefiraDay.isSefiraRead());
		
		return values;
	}

	private SefiraDay cursorToSefiraDay(Cursor cursor) {
		SefiraDay sefiraDay = new SefiraDay();
		sefiraDay.setId(cursor.getLong(0));
		try {
			// If parsing fails, the day keeps a null date and is still added to the list.
			Date date = getDateFormat().parse(cursor.getString(1));
			sefiraDay.setDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sefiraDay.setSefiraRead(cursor.getInt(2) > 0);
		return sefiraDay;
	}

	private SimpleDateFormat getDateFormat() {
		// A fresh SimpleDateFormat is made on each call, so no instance is shared, since the class
		// is not thread-safe.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	}
}
