package heb.apps.graphics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets once and keeps them.
 */
public class Typefaces {

	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * @return the typeface of the asset font, or null when the asset can't be loaded
	 */
	public static Typeface get(Context context, String assetPath) {
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				try {
					cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}
