package heb.apps.hebrewcalendar;

/**
 * What part of the Jewish date a DateCellView shows.
 */
public enum ShowFormat {
	/** The day and the month, for example "ט״ז ניסן" or "16 Nissan". */
	DAY_AND_MONTH
}
