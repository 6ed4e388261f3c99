/*
 * Builds a single-choice dialog listing language names, with the selected language preselected and
 * shown in bold. Tapping a row passes the Lang at that index to the listener, if one is set, then
 * dismisses the dialog.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import heb.apps.language.Lang;
import heb.apps.sefirathaomer.R;

public class LangsOptionsDialog extends AlertDialog.Builder {
    private OnLangSelectListener onLangSelectListener = null;

    public LangsOptionsDialog(Context context, Lang[] langs) {
        super(context);
        // Without an index, the first language is preselected.
        init(langs, 0);
    }

    public LangsOptionsDialog(Context context, Lang[] langs, int selectedIndex) {
        super(context);
        init(langs, selectedIndex);
    }

    /**
     * langs must be non-empty and selectedIndex must lie within it, because both index arrays
     * directly.
     */
    private void init(final Lang[] langs, int selectedIndex){
        setTitle(R.string.language);
        setIcon(R.drawable.ic_action_globe);

        Spannable[] langSpn = new Spannable[langs.length];

        for (int i = 0; i < langSpn.length; i++) {
            Lang lang = langs[i];
            langSpn[i] = new SpannableString(lang.getName());
        }

        // The bold span covers the whole name, for example 0 to 7 for a seven-letter name.
        langSpn[selectedIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, langs[selectedIndex].getName().length(), 0);

        setSingleChoiceItems(langSpn, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows and langs share indexes, so which selects the tapped language.
                if(onLangSelectListener != null){
                    Lang lang = langs[which];
                    onLangSelectListener.onLangSelected(lang);
                }
                // The dialog closes whether or not a listener is set.
                dialog.dismiss();
            }
        });
    }

    public void setOnLangSelectListener(OnLangSelectListener onLangSelectListener) {
        this.onLangSelectListener = onLangSelectListener;
    }

    public interface OnLangSelectListener{
        void onLangSelected(Lang lang);
    }
}
