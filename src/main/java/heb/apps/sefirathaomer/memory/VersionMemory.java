/*
 * Tracks first-run state and a saved version code in the VERSION_MEMORY preferences file, writing
 * with commit.
 */
package heb.apps.sefirathaomer.memory;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionMemory {
	
	private SharedPreferences preferences;
	
	private static final String	KEY_FIRST_TIME = "first_time";
	private static final String	KEY_VERSION = "version";
	
	public VersionMemory(Context context) {
		this.preferences = context.getSharedPreferences(
				SharedPreferencesNames.VERSION_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void setFirstTime() {
		// Stores false, so isFirstTime reports true only until this has been called once, or again
		// after clear.
		this.preferences.edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}
	
	public boolean isFirstTime() {
		return this.preferences.getBoolean(KEY_FIRST_TIME, true);
	}

	public void setVersionCode(int versionCode) {
		this.preferences.edit().putInt(KEY_VERSION, versionCode).commit();
	}
	
	public int	getVersionCode() {
		// Returns 1 when no version code has been saved, which includes after clear.
		return this.preferences.getInt(KEY_VERSION, 1);
	}
	
	public void clear() {
		this.preferences.edit().clear().commit();
	}

}
