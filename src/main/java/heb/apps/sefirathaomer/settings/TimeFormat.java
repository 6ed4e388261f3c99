package heb.apps.sefirathaomer.settings;

import java.util.Locale;

public class TimeFormat {

	/**
	 * Minutes of the day as "HH:mm", for example 1260 gives "21:00".
	 */
	public static String formatTime(long minutes) {
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
