/*
 * Parses HTML into styled text, using the call with legacy mode from Android N upward and the
 * older single-argument call below it.
 */
package heb.apps.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml for every Android version.
 */
public class HtmlSupport {

	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String source) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(source);
	}
}
