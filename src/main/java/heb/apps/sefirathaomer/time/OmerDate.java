package heb.apps.sefirathaomer.time;

import java.util.Calendar;
import java.util.Date;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class OmerDate {
	/**
	 * Day 1 of the omer is 16 Nisan and day 49 is 48 days later.
	 */
	public static final int DAYS_OF_OMER = 49;// 7 weeks

	private static Calendar getStartOmerCalendar(Date date) {
		// first day of omer: 16 Nisan of the Hebrew year of date
		JewishCalendar jewishCal = new JewishCalendar(date);
		jewishCal.setJewishMonth(JewishDate.NISSAN);
		jewishCal.setJewishDayOfMonth(16);

		Calendar cal = Calendar.getInstance();
		cal.setTime(jewishCal.getGregorianCalendar().getTime());

		return cal;
	}

	/**
	 *
	 * @param date any date in the gregorian calender for getting hebrew year
	 * @param numOfOmer
	 *            the number of omer day
	 */
	public static Date getOmerDate(Date date, int numOfOmer) {
		Calendar cal = getStartOmerCalendar(date);

		// numOfOmer is 1-based, so day 1 adds nothing. No range check is made, so 0 or 50 gives
		// dates outside the omer.
		cal.add(Calendar.DAY_OF_MONTH, numOfOmer - 1);
		return cal.getTime();
	}

	/**
	 *
	 * @param date any date in the gregorian calender for getting hebrew year
	 * @return the dates of all omer days
	 */

	public static Date[] getOmerDates(Date date) {
		Date omerDates[] = new Date[DAYS_OF_OMER];
		Calendar cal = getStartOmerCalendar(date);

		// Index i holds omer day i + 1, one calendar day apart.
		for (int i = 0; i < omerDates.length; i++) {
			omerDates[i] = cal.getTime();
			cal.add(Calendar.DATE, 1);
		}

		return omerDates;
	}
}
