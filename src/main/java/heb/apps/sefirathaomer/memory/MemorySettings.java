/*
 * Wraps the private settings preferences file with a typed setter and getter for each option, each
 * under its own key. Setters write with commit, so the value is saved when they return. Getters
 * return a fixed default when a key is absent, so after clearAll every option falls back to its
 * default.
 */
package heb.apps.sefirathaomer.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import heb.apps.sefirathaomer.settings.TimingReminder;

public class MemorySettings {
	
	/**
	 * These strings are what is written to storage; renaming one leaves saved values unreachable,
	 * and the getter then returns its default.
	 */
	private static final String	KEY_HIDE_MENU = "hideMenu";
	private static final String	KEY_RINGTONE = "ring";
	private static final String	KEY_VIBRAION = "vib";
	private static final String	KEY_DERUG_CLICK = "derug";
	private static final String	KEY_TEXT_SIZE = "textSize";
	private static final String KEY_NIGTH_MODE = "nigth";
	private static final String KEY_FONT = "textFont";
	private static final String KEY_ALIGN_TEXT = "alignText";
	private static final String KEY_REMINDER = "reminder";
	private static final String KEY_REMINDER_TIME = "time";
	private static final String KEY_REMINDER_TIME_2 = "time2";
	private static final String KEY_REMINDER_TIMING = "timing";
	private static final String	KEY_LED_COLOR_TYPE = "led_color_type";
	private static final String	KEY_LED_COLOR_ID = "led_color_id";
	
	private SharedPreferences preferences;

	public MemorySettings(Context context) {
		this.preferences = context.getSharedPreferences(SharedPreferencesNames.SETTINGS_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public void clearAll() {
		this.preferences.edit().clear().commit();
	}
	
	public void setReminderTiming(TimingReminder tr) {
		this.preferences.edit().putInt(KEY_REMINDER_TIMING, tr.toInt()).commit();
	}
	
	public TimingReminder getReminderTiming() {
		// An unset timing is stored as 0 and converted by TimingReminder.parse, just like a saved
		// value.
		int i = this.preferences.getInt(KEY_REMINDER_TIMING, 0);
		return TimingReminder.parse(i);		
	}
	
	public void setSaveNigthMode(boolean isNigthOn) {
		this.preferences.edit().putBoolean(KEY_NIGTH_MODE, isNigthOn).commit();
	}
	
	public boolean getSaveNigthMode() {
		return this.preferences.getBoolean(KEY_NIGTH_MODE, false);
	}
	public void setFont(String fontName) {
		this.preferences.edit().putString(KEY_FONT, fontName).commit();
	}

	public String getFont() {
		// Font name used until setFont is called or after clearAll.
		return this.preferences.getString(KEY_FONT, "freesanssubset");
	}
	
	public void setSaveAlignText(boolean isAlignedOn) {
		this.preferences.edit().putBoolean(KEY_ALIGN_TEXT, isAlignedOn).commit();
	}
	
	public boolean getSaveAlignText() {
		return this.preferences.getBoolean(KEY_ALIGN_TEXT, false);
	}
	
	public void setTextSize(int size) {
		this.preferences.edit().putInt(KEY_TEXT_SIZE, size).commit();
	}
	
	public int getTextSize() {
		// Text size used until one is saved.
		return this.preferences.getInt(KEY_TEXT_SIZE, 18);
	}

	public void setDerugClicked() {
		// Only ever stores true; nothing in this class sets it back to false except clearAll.
		this.preferences.edit().putBoolean(KEY_DERUG_CLICK, true).commit();
	}

	public boolean isDerugClicked() {
		return this.preferences.getBoolean(KEY_DERUG_CLICK, false);
	}
	
	public void setNotificationVibration(boolean vibrationOn) {
		this.preferences.edit().putBoolean(KEY_VIBRAION, vibrationOn).commit();
	}

	public boolean isNotificationVibrationTurnOn() {
		// Vibration is on by default, unlike most flags here, which default to false.
		return this.preferences.getBoolean(KEY_VIBRAION, true);
	}
	
	public void setNotificationRingtone(String uriString) {
		this.preferences.edit().putString(KEY_RINGTONE, uriString).commit();
	}

	public Uri getNotificationRingtoneUri() {
		// Returns null, not a default ringtone, when nothing is saved.
		String uriString = this.preferences.getString(KEY_RINGTONE, null);
		return (uriString != null) ? Uri.parse(uriString) : null;
	}
	
	public void setReminder(boolean reminder) {
		this.preferences.edit().putBoolean(KEY_REMINDER, reminder).commit();
	}
	
	public boolean isReminder() {
		// Reminders are on by default until the user turns them off.
		return	this.preferences.getBoolean(KEY_REMINDER, true);
	}
	
	public void setReminderTime(long minues) {
		// The two reminder times use separate keys and separate defaults, so each can be saved on
		// its own.
		this.preferences.edit().putLong(KEY_REMINDER_TIME, minues).commit();	
	}
	
	public long getReminderTime() {
		return	this.preferences.getLong(KEY_REMINDER_TIME, 1260L);
	}
	
	public void setReminderTime2(long minues) {
		this.preferences.edit().putLong(KEY_REMINDER_TIME_2, minues).commit();	
	}
	
	public long getReminderTime2() {
		return	this.preferences.getLong(KEY_REMINDER_TIME_2, 540L);
	}

	public void setHideMenuWhenScroll(boolean hideMenu) {
		this.preferences.edit().putBoolean(KEY_HIDE_MENU, hideMenu).commit();
	}
	
	public boolean getHideMenuWhenScroll() {
		return this.preferences.getBoolean(KEY_HIDE_MENU, false);
	}
	
	public void setLedColorId(int id) {
		this.preferences.edit().putInt(KEY_LED_COLOR_ID, id).commit();
	}
	
	public int	getLedColorId() {
		// Both LED values default to 0 when unset.
		return this.preferences.getInt(KEY_LED_COLOR_ID, 0);
	}
	
	public void setLedColorTypeId(int id) {
		this.preferences.edit().putInt(KEY_LED_COLOR_TYPE, id).commit();
	}
	
	public int	getLedColorTypeId() {
		return this.preferences.getInt(KEY_LED_COLOR_TYPE, 0);
	}
	

}
