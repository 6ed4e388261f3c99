/*
 * Turns a size in sp into pixels through the display's scaled density, dropping any fraction by
 * the int cast.
 */
package heb.apps.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between display units.
 */
public class UnitConverter {

	public static int convertSpToPixels(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}
}
