/*
 * Lists the .ttf fonts bundled under assets/fonts and loads one by name, falling back to a plain
 * typeface when loading fails. Names returned by getFontNames are in the form getFont expects,
 * because getFont adds the directory and extension back.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import heb.apps.graphics.Typefaces;

import java.io.IOException;

public class AssetFont {
    private static final String ASSET_FONTS_DIR = "fonts";
    private static final String FONT_TYPE = ".ttf";

    public static String[] getFontNames(Context context){
        AssetManager am = context.getAssets();
        String[] fontNames = null;
        try {
             fontNames = am.list(ASSET_FONTS_DIR);

            for (int i = 0; i < fontNames.length; i++) {
                // replaceAll treats the pattern as a regular expression; for example, "David.ttf"
                // becomes "David".
                fontNames[i] = fontNames[i].replaceAll(FONT_TYPE, "");
            }
        } catch (IOException e) {
            // On a listing error the method returns null.
            e.printStackTrace();
        }
        return fontNames;
    }

    public static Typeface getFont(Context context, String fontName){
        String assetPath = ASSET_FONTS_DIR + "/" + fontName + FONT_TYPE;
        Typeface typeface = Typefaces.get(context, assetPath);
        // Typefaces.get returned null for this path, so a NORMAL default is used and callers
        // always receive a typeface.
        if(typeface == null){
            typeface = Typeface.create("", Typeface.NORMAL);
        }

        return typeface;
    }
}
