/*
 * Maps the two reminder timings to stored integers and to display strings.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;

import heb.apps.sefirathaomer.R;

public enum TimingReminder{
	DAILY,
	TWO_IN_DAY;

	public int toInt(){
		return (this==DAILY)?0:1;
	}

	public String toString(Context c){
		return (this == DAILY)? c.getString(R.string.daily):c.getString(R.string.two_in_day);
	}

	/**
	 * Only 0 gives DAILY; any other value, such as 1 or 5, gives TWO_IN_DAY.
	 */
	public static TimingReminder parse(int i){
		return (i==0)?DAILY:TWO_IN_DAY;
	}
}
