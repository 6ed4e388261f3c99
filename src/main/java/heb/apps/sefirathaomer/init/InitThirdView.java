/*
 * Shows the reminder page, where two radio buttons turn the reminder on or off and a button shows
 * the stored reminder time and opens a dialog to change it. Each change is written to
 * MemorySettings at once, and the time button is enabled only while the reminder is on.
 */
package heb.apps.sefirathaomer.init;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.settings.ReminderTimeDialog;
import heb.apps.sefirathaomer.settings.TimeFormat;

/**
 * The third page of the initial settings
 * 
 */
public class InitThirdView extends RelativeLayout {

	private Button bt_reminderTime;
	private RadioButton rb_iWantReminder;
	private RadioButton rb_iDontWantReminder;

	public InitThirdView(final Context context) {
		super(context);
		init();
	}

	public InitThirdView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.init_third_page, this);
		rb_iWantReminder = (RadioButton) findViewById(R.id.radioButton_iWantReminder);
		rb_iDontWantReminder = (RadioButton) findViewById(R.id.radioButton_iDontWantReminder);
		bt_reminderTime = (Button) findViewById(R.id.button_reminderTime);

		final MemorySettings ms = new MemorySettings(getContext());
		final long time = ms.getReminderTime();
		bt_reminderTime.setText(TimeFormat.formatTime(time));
		boolean isReminder = ms.isReminder();
		bt_reminderTime.setEnabled(isReminder);
		// Checked before the listener below is attached, so setting the initial state does not
		// write the setting back.
		if (isReminder) {
			rb_iWantReminder.setChecked(true);
		} else {
			rb_iDontWantReminder.setChecked(true);
		}

		bt_reminderTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Reads the time anew on each click, so the dialog opens at the last saved value
				// rather than the one read in init.
				final long time = ms.getReminderTime();
				final String dialogTitle = getContext().getString(R.string.time_reminder);
				ReminderTimeDialog rtd = new ReminderTimeDialog(getContext(), dialogTitle, time);
				rtd.setOnSetTimeListener(new ReminderTimeDialog.OnSetTimeListener() {
					@Override
					public void onSetTime(long time) {
						ms.setReminderTime(time);
						bt_reminderTime.setText(TimeFormat.formatTime(time));
					}
				});
				rtd.create().show();
			}
		});

		// Only this button is listened to; its checked state alone drives both the time button's
		// enabled state and the stored reminder flag.
		rb_iWantReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bt_reminderTime.setEnabled(isChecked);
				ms.setReminder(isChecked);
			}
		});
	}
}
