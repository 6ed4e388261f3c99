/*
 * Builds a single-choice dialog of all TimingReminder values in enum order, with the current one
 * checked and bold. A tap passes the chosen value to the listener, if one is set, and dismisses
 * the dialog.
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

public class TimingReminderDialog extends AlertDialog.Builder{

	private OnTimingSelectListener onTimingSelectListener;

	public TimingReminderDialog(Context context, TimingReminder currentTR) {
		super(context);
		this.onTimingSelectListener = null;
		setTitle(R.string.timing_reminder);
		// Set to the position of currentTR in values(), so for TWO_IN_DAY it becomes 1.
		int index = -1;

		final TimingReminder[] trs = TimingReminder.values();
		Spannable[] spn = new Spannable[trs.length];
		for(int i = 0; i < trs.length; i++){
			spn[i] = new SpannableString(trs[i].toString(context));
			if(trs[i]==currentTR)
				index = i;
		}
		spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0, spn[index].length(), 0);
		setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which follows the order of values(), so it indexes trs directly.
				TimingReminder tr = trs[which];
				if(onTimingSelectListener != null)
					onTimingSelectListener.onTimingSelected(tr);
				dialog.dismiss();
			}
		});
	}

	public void setOnTimingSelectListener(OnTimingSelectListener onTimingSelectListener){
		this.onTimingSelectListener = onTimingSelectListener;
	}

	public interface OnTimingSelectListener{
		void onTimingSelected(TimingReminder tr);
	}

}
