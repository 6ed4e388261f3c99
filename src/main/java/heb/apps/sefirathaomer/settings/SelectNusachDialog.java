/*
 * Builds a single-choice list from the names of the given nusachs, with the entry at selectedIndex
 * in bold. A tap reports the nusach at the tapped position to the listener and closes the dialog.
 * The shown items and the reported objects share indices with the nusahs array, which the click
 * handler keeps.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.nusah.Nusah;

/**
 * Single-choice list of nusach names, with the current one in bold.
 */
public class SelectNusachDialog extends AlertDialog.Builder {
    private OnNusahSelectListener onNusahSelectListener = null;

    public SelectNusachDialog(Context context, final Nusah[] nusahs, int selectedIndex) {
        super(context);
        setTitle(R.string.nusah);

        Spannable[] nusahSpn = new Spannable[nusahs.length];
        for (int i = 0; i < nusahSpn.length; i++) {
            nusahSpn[i] = new SpannableString(nusahs[i].getName());
        }
        // selectedIndex must lie in 0..nusahs.length-1, otherwise this throws
        // ArrayIndexOutOfBoundsException; an empty array fails here too. The bold span covers the
        // whole name.
        nusahSpn[selectedIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, nusahSpn[selectedIndex].length(), 0);

        // The same index also marks that item's radio button as checked when the list opens.
        setSingleChoiceItems(nusahSpn, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(onNusahSelectListener != null)
                    onNusahSelectListener.onNusahSelected(nusahs[which]);
                // Dismissing after reporting makes one tap both choose and close; tapping the
                // already selected nusach still reports it.
                dialog.dismiss();
            }
        });
    }

    public void setOnNusachSelectListener(OnNusahSelectListener onNusahSelectListener) {
        this.onNusahSelectListener = onNusahSelectListener;
    }

    public interface OnNusahSelectListener{
        void onNusahSelected(Nusah nusah);
    }
}
