/*
 * Holds shared static helpers, which SettingsActivityTest also imports, plus tests for
 * ReminderSettingsActivity and PreviewSettingsActivity. list takes the ListView as the first child
 * of the content view. click and pick tap an entry and then drain the main looper, so dialogs and
 * saves happen before assertions. row and subText build a row afresh from the adapter, so they
 * show the current state. Each test then checks MemorySettings, and for reminders the shadow alarm
 * manager.
 */
package heb.apps.sefirathaomer.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reminder and preview settings screens: a row click, a choice in its dialog, then what is
 * stored and what the row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final MemorySettings ms = new MemorySettings(app);

	static ListView list(Activity a) {
		// Relies on the screen's content view having the ListView as its first child.
		return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void click(ListView lv, int position) {
		// No view is passed; the position doubles as the item id.
		lv.performItemClick(null, position, position);
		// Runs whatever the click posted, such as showing a dialog, before the caller looks for
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an entry of the latest (single-choice) dialog. */
	static void pick(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row as the list's adapter draws it now. */
	static View row(ListView lv, int position) {
		// A null convertView makes the adapter build a new row, so its texts match the current
		// data rather than a recycled view.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String subText(ListView lv, int position) {
		return ((TextView) row(lv, position).findViewById(R.id.textView_subText)).getText().toString();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void reminderTimeTimingAndOff() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ListView lv = list(Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get());

		click(lv, 1); // time
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The TimePicker is the first child of the appcompat dialog's custom frame; its hour and
		// minute setters are the deprecated ones, hence the annotation.
		TimePicker tp = (TimePicker) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
		tp.setCurrentHour(20);
		tp.setCurrentMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stored as minutes of the day: 20 * 60 + 30 = 1230.
		assertEquals(1230, ms.getReminderTime());
		assertEquals("20:30", subText(lv, 1));
		// Saving a time also arms the alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		click(lv, 2); // timing: twice a day adds the second time row
		// Dialog entries follow TimingReminder's order, so the ordinal is the list position.
		pick(TimingReminder.TWO_IN_DAY.ordinal());
		assertEquals(TimingReminder.TWO_IN_DAY, ms.getReminderTiming());
		assertEquals(app.getString(R.string.two_in_day), subText(lv, 2));
		// The second-time row takes position 3, which the ringtone row has otherwise, so later
		// rows move down one; this is why vibration is row 5 below.
		assertEquals(app.getString(R.string.second_time_reminder),
				((TextView) row(lv, 3).findViewById(R.id.textView_mainText)).getText().toString());

		// Row 0 toggles the reminder itself.
		click(lv, 0); // off: the alarm goes, the other rows are disabled and do nothing
		assertFalse(ms.isReminder());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		View vibration = row(lv, 5);
		// A disabled row shows a disabled checkbox and the disabled text colour.
		assertFalse(((CheckBox) vibration.findViewById(R.id.checkBox_settings)).isEnabled());
		assertEquals(ContextCompat.getColor(app, R.color.setting_text_disable),
				((TextView) vibration.findViewById(R.id.textView_subText)).getCurrentTextColor());
		click(lv, 5);
		// Clicking a disabled row changes nothing, so vibration keeps its default of on.
		assertTrue(ms.isNotificationVibrationTurnOn());
	}

	@Test
	public void pickedRingtoneIsStoredAndShownWhenItCannotBeOpened() {
		ReminderSettingsActivity rsa = Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get();
		ListView lv = list(rsa);
		click(lv, 3); // ringtone: the picker opens; under Robolectric the picked one can't be opened
		Intent picker = shadowOf(rsa).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Any media content URI will do; nothing has to exist behind it.
		Uri picked = Uri.parse("content://media/internal/audio/media/12");
		shadowOf(rsa).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals(picked, ms.getNotificationRingtoneUri());
		// Receiving the result leaves the screen open.
		assertFalse(rsa.isFinishing());
		assertEquals(picked.toString(), subText(lv, 3));
		// A newly built screen reads the same value back from storage.
		assertEquals(picked.toString(), subText(list(Robolectric.buildActivity(ReminderSettingsActivity.class).setup().get()), 3));
	}

	@Test
	public void previewTextSizeAndNightMode() {
		ListView lv = list(Robolectric.buildActivity(PreviewSettingsActivity.class).setup().get());
		click(lv, 1);
		pick(5); // 14, 16, ... 30
		// Entry 5 of the sizes 14, 16, ... is 14 + 5 * 2 = 24.
		assertEquals(24, ms.getTextSize());
		assertEquals("24", subText(lv, 1));

		click(lv, 2);
		// A single click on row 2 toggles night mode, with no dialog.
		assertTrue(ms.getSaveNigthMode());
		assertTrue(((CheckBox) row(lv, 2).findViewById(R.id.checkBox_settings)).isChecked());
	}
}
