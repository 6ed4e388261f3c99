/*
 * Builds a single-choice dialog of fonts. Each row shows the font's name followed by a sample text
 * drawn in that font, and the current font's name is bold. Picking a row passes the matching Font
 * to the listener, if one is set, and dismisses the dialog. Callers create and show the dialog
 * from this builder.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import heb.apps.graphics.CustomTypefaceSpan;
import heb.apps.sefirathaomer.R;

public class FontOptionsDialog extends AlertDialog.Builder {
    private OnFontSelectListener onFontSelectListener = null;

    public FontOptionsDialog(Context context, Font[] fonts) {
        super(context);
        // Without an index, the first font is marked as current.
        init(fonts, 0);
    }

    public FontOptionsDialog(Context context, Font[] fonts, int currentFontIndex) {
        super(context);
        init(fonts, currentFontIndex);
    }

    /**
     * fonts must be non-empty and currentFontIndex must be a valid index into it, because both
     * index arrays directly.
     */
    protected void init(final Font[] fonts, int currentFontIndex){
        Context context = getContext();

        setTitle(R.string.text_font);
        setIcon(R.drawable.ic_hebrew_text_font);

        Spannable[] fontsSpn = new Spannable[fonts.length];

        String dottedText = context.getString(R.string.dotted_text);

        for (int i = 0; i < fonts.length; i++) {
            Font font = fonts[i];
            String fontStr = font.getName() + ": ";
            fontsSpn[i] = new SpannableString(fontStr + dottedText);
            // The typeface span covers only the sample: for the name "David", the prefix "David: "
            // has length 7, so the span runs from 7 to the end.
            fontsSpn[i].setSpan(new CustomTypefaceSpan("", font.getTypeface()), fontStr.length(), fontsSpn[i].length(), 0);
        }

        // Bolds only the name, for example characters 0 to 5 for "David", leaving the sample in
        // its own font.
        fontsSpn[currentFontIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, fonts[currentFontIndex].getName().length(), 0);

        setSingleChoiceItems(fontsSpn, currentFontIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and it maps to fonts by the same index.
                if(FontOptionsDialog.this.onFontSelectListener != null){
                    Font font = fonts[which];
                    FontOptionsDialog.this.onFontSelectListener.onFontSelected(font);
                }

                // The dialog is dismissed even when no listener is set.
                dialog.dismiss();
            }
        });
    }

    public void setOnFontSelectListener(OnFontSelectListener onFontSelectListener) {
        this.onFontSelectListener = onFontSelectListener;
    }

    public interface OnFontSelectListener{
        void onFontSelected(Font font);
    }
}
