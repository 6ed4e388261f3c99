/*
 * File names of the app's separate preference stores; each shown memory class opens one. Changing
 * a name leaves data saved under the old name unread.
 */
package heb.apps.sefirathaomer.memory;

public class SharedPreferencesNames {
	public static final String	LOCATIONS_SHARE_PREFERENCES_NAME = "LOCATIONS_MEMORY";
	public static final String	SETTINGS_SHARE_PREFERENCES_NAME = "SETTINGS_MEMORY";
	public static final String	VERSION_SHARE_PREFERENCES_NAME = "VERSION_MEMORY";
	public static final String	NUSAH_SHARE_PREFERENCES_NAME = "NUSAH_MEMORY";
	public static final String RATE_US_SHARE_PREFERENCES_NAME = "RATE_US_MEMORY";
}
