package heb.apps.util;

/**
 * Checks for Hebrew letters.
 */
public class HebrewChar {

	/**
	 * @return true when the text holds a character of the Hebrew block (letters, points, marks)
	 */
	public static boolean containHebrewChars(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\u0590' && c <= '\u05FF') {
				return true;
			}
		}
		return false;
	}
}
