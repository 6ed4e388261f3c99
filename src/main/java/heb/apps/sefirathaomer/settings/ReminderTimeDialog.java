/*
 * Builds an OK/Cancel dialog around a 24-hour TimePicker preset from a minute-of-day count. On OK
 * it turns the picked hour and minute back into minutes and hands them to the listener. The
 * listener is read only when OK is clicked, so it may be set after construction.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TimePicker;

/**
 * A 24-hour time picker for a reminder time given and reported in minutes of the day.
 */
@SuppressWarnings("deprecation")
public class ReminderTimeDialog extends AlertDialog.Builder {

	private OnSetTimeListener onSetTimeListener = null;

	public ReminderTimeDialog(Context context, String title, long minutes) {
		super(context);
		setTitle(title);
		final TimePicker tp = new TimePicker(context);
		tp.setIs24HourView(true);
		// Integer division and remainder split the count, e.g. 1260 gives hour 21 and minute 0.
		tp.setCurrentHour((int) (minutes / 60));
		tp.setCurrentMinute((int) (minutes % 60));
		setView(tp);
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Converts back to minutes, e.g. 21:30 gives 21*60+30 = 1290; with no listener
				// set, OK only closes the dialog.
				if (onSetTimeListener != null)
					onSetTimeListener.onSetTime(tp.getCurrentHour() * 60 + tp.getCurrentMinute());
			}
		});
		// A null listener means Cancel only dismisses, and nothing is reported.
		setNegativeButton(android.R.string.cancel, null);
	}

	public void setOnSetTimeListener(OnSetTimeListener onSetTimeListener) {
		this.onSetTimeListener = onSetTimeListener;
	}

	public interface OnSetTimeListener {
		void onSetTime(long minutes);
	}
}
