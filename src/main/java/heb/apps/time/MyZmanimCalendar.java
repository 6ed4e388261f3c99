package heb.apps.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

/**
 * A calendar set after sunset is moved to the next civil day, so zmanim follow the Hebrew day.
 */
public class MyZmanimCalendar extends ZmanimCalendar {
	public static final GeoLocation JERUSALEM_GEO_LOCATION = new GeoLocation(
			"ירושלים", 31.78333282470703d, 35.21666717529297d,
			TimeZone.getTimeZone("Asia/Jerusalem"));

	public MyZmanimCalendar(GeoLocation geoLocation) {
		super(geoLocation);
		setCalendar(Calendar.getInstance());
	}

	/**
	 * @param geoLocation
	 * @param cal the calendar to set
	 */
	public MyZmanimCalendar(GeoLocation geoLocation, Calendar cal) {
		super(geoLocation);
		setCalendar(cal);
	}

	/**
	 * @param geoLocation
	 * @param date calendar is set with date
	 */
	public MyZmanimCalendar(GeoLocation geoLocation, Date date) {
		super(geoLocation);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		setCalendar(cal);
	}
	
	@Override
	public void setCalendar(Calendar cal){
		// after sunset the calendar is moved to the next day
		if(getGeoLocation()==null){
			super.setCalendar(cal);
		}else{
			// Sunset is computed on a separate plain ZmanimCalendar, so the check does not
			// re-enter this override.
			ZmanimCalendar zc = new ZmanimCalendar(getGeoLocation());
			zc.setCalendar(cal);
			if (cal.getTimeInMillis() > zc.getSunset().getTime()) {//if cal bigger than sunset
				if(cal.get(Calendar.HOUR_OF_DAY) < 24){//if hour of day smaller than 24
					// Hour 24 rolls the calendar to the next day and keeps the minutes, so 19:45
					// becomes 00:45. The passed calendar is changed in place.
					cal.set(Calendar.HOUR_OF_DAY,24);
				}
			}
			super.setCalendar(cal);
		}
	}

	public long getTzeitHakochavimInMillis() {
		// Sunset plus 18 minutes, which is 1,080,000 ms.
		return this.getSunset().getTime() + (60 * 18 * 1000);
	}

}
