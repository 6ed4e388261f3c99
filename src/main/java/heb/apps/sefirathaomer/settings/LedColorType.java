/*
 * Lists three LED color options and maps each one to its localized label.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;

import heb.apps.sefirathaomer.R;

public enum LedColorType {
    DEFAULT, CUSTOM, WITHOUT;

    /**
     * Every constant has a case, so the returned text is never null.
     */
    public String getText(Context context){
        String text = null;
        switch (this){
            case DEFAULT:
                text = context.getString(R.string.led_color_type_default);
                break;
            case CUSTOM:
                text = context.getString(R.string.led_color_type_custom);
                break;
            case WITHOUT:
                text = context.getString(R.string.led_color_type_without);
                break;
        }

        return text;
    }
}
