/*
 * Stores a single flag in its own preferences file. It is false until setRateUsMemoryClicked
 * stores true, and nothing in this class resets it.
 */
package heb.apps.sefirathaomer.memory;

import android.content.Context;
import android.content.SharedPreferences;

public class RateUsMemory {

	private SharedPreferences preferences;
	
	private	static final String KEY_RATE_US_CLICK = "rate_us";

	public RateUsMemory(Context context) {
		this.preferences = context.getSharedPreferences(
				SharedPreferencesNames.RATE_US_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public void setRateUsMemoryClicked() {
		this.preferences.edit().putBoolean(KEY_RATE_US_CLICK, true).commit();
	}

	public boolean isRateUsClicked() {
		return this.preferences.getBoolean(KEY_RATE_US_CLICK, false);
	}
}
