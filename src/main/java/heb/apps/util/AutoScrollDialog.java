/*
 * Builds an alert dialog whose content view is a seek bar for picking a speed from 0 to MAX_VALUE,
 * with the bar starting at the middle (10). OK passes the bar's position to the listener given to
 * setOnSetValueListener, if one is set, and Cancel only closes the dialog. The listener is read
 * when OK is pressed, so it may be set after the builder is made.
 */
package heb.apps.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

import heb.apps.support.R;

/**
 * A dialog with a SeekBar (0 slow .. 20 fast) for choosing the auto scroll speed.
 */
public class AutoScrollDialog extends AlertDialog.Builder {

	public static final int MAX_VALUE = 20;

	private SeekBar sb;
	private OnSetValueListener onSetValueListener = null;

	public AutoScrollDialog(Context context) {
		super(context);
		sb = new SeekBar(context);
		sb.setMax(MAX_VALUE);
		sb.setProgress(MAX_VALUE / 2);
		setTitle(R.string.auto_scroll_speed);
		setView(sb);
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onSetValueListener != null) {
					onSetValueListener.onSetValue(sb.getProgress());
				}
			}
		});
		setNegativeButton(android.R.string.cancel, null);
	}

	public void setOnSetValueListener(OnSetValueListener onSetValueListener) {
		this.onSetValueListener = onSetValueListener;
	}

	public interface OnSetValueListener {
		void onSetValue(int value);
	}
}
