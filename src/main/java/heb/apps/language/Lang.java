package heb.apps.language;

import java.util.Locale;

/**
 * A language the app can be shown in: its locale code and its name as written in that language.
 */
public class Lang {

	public static final Lang HEBREW = new Lang("iw", "עברית");
	public static final Lang ENGLISH = new Lang("en", "English");

	private final String code;
	private final String name;

	public Lang(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isHebrew() {
		return HEBREW.code.equals(code);
	}

	public static Locale toLocale(Lang lang) {
		return lang == null ? null : new Locale(lang.code);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Lang && ((Lang) o).code.equals(code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}
}
