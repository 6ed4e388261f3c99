/*
 * Stores the chosen language code in a private preferences file and turns it back into a Lang.
 * Until setLang runs, getLang works out the answer from the default locale on every call, so it
 * can change with the device language.
 */
package heb.apps.language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stores the chosen language's code. Before one is stored, the device's language decides: Hebrew
 * for a Hebrew device, English otherwise.
 */
public class LangMemory {

	private static final String LANG_SHARE_PREFERENCES_NAME = "LANG_MEMORY";
	private static final String KEY_LANG = "lang";

	private SharedPreferences preferences;

	public LangMemory(Context context) {
		this.preferences = context.getSharedPreferences(LANG_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isLangSaved() {
		return this.preferences.contains(KEY_LANG);
	}

	public void setLang(Lang lang) {
		this.preferences.edit().putString(KEY_LANG, lang.getCode()).commit();
	}

	public Lang getLang() {
		String deviceLang = Locale.getDefault().getLanguage();
		// Both "iw" and "he" count as Hebrew. For example, a device locale of "he" makes Hebrew's
		// code the fallback when nothing is stored.
		boolean hebrewDevice = deviceLang.equals("iw") || deviceLang.equals("he");
		String code = this.preferences.getString(KEY_LANG, hebrewDevice ? Lang.HEBREW.getCode() : Lang.ENGLISH.getCode());
		// Any stored code other than Hebrew's maps to ENGLISH.
		return code.equals(Lang.HEBREW.getCode()) ? Lang.HEBREW : Lang.ENGLISH;
	}
}
