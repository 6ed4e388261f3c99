/*
 * One row of a year's sefira table: the database id, the Gregorian date and whether that day's
 * count was read, with the omer day number derived from the date on demand.
 */
package heb.apps.sefirathaomer.sefira.table;

import java.util.Date;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class SefiraDay {

	private long id;
	private Date date;
	private boolean sefiraRead;

	public SefiraDay() {
		// -1 is the id of a day not yet stored, and cursorToSefiraDay sets the real id when
		// reading rows.
		id = -1;
		date = null;
		sefiraRead = false;
	}

	public SefiraDay(long id, Date date, boolean sefiraRead) {
		this.id = id;
		this.date = date;
		this.sefiraRead = sefiraRead;
	}

	public int findDayOfOmer() {
		// The date must be non-null, and getDayOfOmer gives 1 to 49 for dates inside the omer.
		JewishCalendar jc = new JewishCalendar(date);
		return jc.getDayOfOmer();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isSefiraRead() {
		return sefiraRead;
	}

	public void setSefiraRead(boolean sefiraRead) {
		this.sefiraRead = sefiraRead;
	}

	@Override
	public String toString() {
		return "SefiraDay [id=" + id + ", date=" + date + ", sefiraRead="
				+ sefiraRead + "]";
	}
	
	
}
