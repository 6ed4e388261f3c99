/*
 * Builds a single-choice dialog listing text sizes, with each label drawn at its own size in dp
 * and the preselected one also in bold. Choosing an entry passes the matching Size to the
 * listener, if one is set, and dismisses the dialog.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import heb.apps.sefirathaomer.R;

public class SizeOptionsDialog extends AlertDialog.Builder{

	private OnSizeSelectListener onSizeSelectListener;

	public SizeOptionsDialog(Context context, Size[] sizes){
		super(context);
		this.onSizeSelectListener = null;
		// Without an index, the first size is preselected.
		init(sizes, 0);
	}

	public SizeOptionsDialog(Context context, Size[] sizes, int selectedSizeIndex){
		super(context);
		this.onSizeSelectListener = null;
		init(sizes, selectedSizeIndex);
	}

	private void init(final Size[] sizes, int selectedSizeIndex){
		setTitle(R.string.text_size);
        setIcon(R.drawable.ic_hebrew_text_size);
		Spannable[] sizesSpn = new Spannable[sizes.length];
		for(int i = 0; i < sizesSpn.length; i++){
			Size size = sizes[i];
			sizesSpn[i] = new SpannableString(size.getName());
			// The true flag makes getSize a dp value, so a size of 20 renders its label at 20 dp.
			sizesSpn[i].setSpan(new AbsoluteSizeSpan(size.getSize(), true), 0, size.getName().length(), 0);
		}
		// selectedSizeIndex must lie within sizes, because it indexes the span array directly.
		sizesSpn[selectedSizeIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, sizes[selectedSizeIndex].getName().length(), 0);
		setSingleChoiceItems(sizesSpn, selectedSizeIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row, and it matches the index into sizes because the labels
				// were built in the same order.
				if(onSizeSelectListener != null){
					Size selectedSize = sizes[which];
					onSizeSelectListener.onSizeSelected(selectedSize);
				}
				dialog.dismiss();
			}
		});
	}


	public void setOnSizeSelectListener(OnSizeSelectListener onSizeSelectListener){
		this.onSizeSelectListener = onSizeSelectListener;
	}

	public interface OnSizeSelectListener{
		void onSizeSelected(Size size);
	}
	
}
