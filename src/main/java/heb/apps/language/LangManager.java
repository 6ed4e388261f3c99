package heb.apps.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's language: stores the choice and applies it to a context's resources.
 */
public class LangManager {

	private Context context;
	private LangMemory langMemory;

	public LangManager(Context context) {
		this.context = context;
		this.langMemory = new LangMemory(context);
	}

	/**
	 * Stores the device's language on the first run, so later starts keep it.
	 */
	public void initLang() {
		if (!langMemory.isLangSaved()) {
			langMemory.setLang(langMemory.getLang());
		}
	}

	public Lang getLang() {
		return langMemory.getLang();
	}

	public void setLang(Lang lang) {
		langMemory.setLang(lang);
		updateResources();
	}

	public Lang[] getSupportLangs() {
		return new Lang[] { Lang.HEBREW, Lang.ENGLISH };
	}

	/**
	 * Applies the stored language to this context's resources, so strings and layouts read after
	 * it come in that language.
	 */
	@SuppressWarnings("deprecation")
	public void updateResources() {
		Locale locale = Lang.toLocale(getLang());
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
