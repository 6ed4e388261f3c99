/*
 * Pairs a font's display name with its Typeface, for listing font choices in the font dialog.
 */
package heb.apps.sefirathaomer.settings;

import android.graphics.Typeface;

/**
 * A font name with its typeface.
 */
public class Font {

	private String name;
	private Typeface typeface;

	public Font(String name, Typeface typeface) {
		this.name = name;
		this.typeface = typeface;
	}

	public String getName() {
		return name;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
