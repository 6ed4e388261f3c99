/*
 * Lists the reminder settings in a ListView built in code from MemorySettings values. A click
 * toggles a flag, opens a time, timing or single-choice dialog, or starts the system ringtone
 * picker. Each path that stores a value goes through settingChanged, which re-arms or cancels the
 * alarm through ReminderManager and then rebuilds the rows. Rows are matched by reference to the
 * fields set in the last rebuild, so the list is rebuilt after every change.
 */
package heb.apps.sefirathaomer.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemorySettings;

import java.util.ArrayList;

/**
 * The reminder settings. Each row shows a stored value; each change is stored and re-arms the
 * alarm.
 */
public class ReminderSettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Tells the ringtone picker's result apart in onActivityResult.
	 */
	private static final int RINGTONE_REQUEST_CODE = 0;

	private MemorySettings ms;
	private SettingsListAdapter sla;
	/**
	 * When their rows are hidden, liTime2 and liLedColor keep their last objects. Those objects
	 * are no longer in the adapter, so they can't be clicked.
	 */
	private ListItem liReminder, liTime, liTiming, liTime2, liRingtone, liVibration, liLedColorType, liLedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LangManager(this).updateResources();
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.ms = new MemorySettings(this);
		ListView lv = new ListView(this);
		setContentView(lv);
		this.sla = new SettingsListAdapter(this, android.R.layout.simple_list_item_1, new ArrayList<ListItem>());
		lv.setAdapter(this.sla);
		lv.setOnItemClickListener(this);
		updateItems();
	}

	/**
	 * Rebuilds the rows from storage. The second time shows only when reminding twice a day, the
	 * LED colour only for a custom colour; all rows but on/off are disabled while the reminder is off.
	 */
	private void updateItems() {
		boolean isReminder = ms.isReminder();
		TimingReminder tr = ms.getReminderTiming();
		// The type id is used as an index into LedColorType's declaration order, as in
		// ReminderNotification.
		LedColorType lct = LedColorType.values()[ms.getLedColorTypeId()];
		sla.clear();
		liReminder = new ListItemCheckBox(getString(R.string.reminder_on), getString(R.string.reminder_on_discription), isReminder);
		sla.add(liReminder);
		liTime = new ListItem(getString(R.string.time_reminder), TimeFormat.formatTime(ms.getReminderTime()));
		sla.add(liTime);
		liTiming = new ListItem(getString(R.string.timing_reminder), tr.toString(this));
		sla.add(liTiming);
		if (tr == TimingReminder.TWO_IN_DAY) {
			liTime2 = new ListItem(getString(R.string.second_time_reminder), TimeFormat.formatTime(ms.getReminderTime2()));
			sla.add(liTime2);
		}
		Uri ringtoneUri = ms.getNotificationRingtoneUri();
		// The sub-text falls back in steps: no stored URI shows the default label, and a URI that
		// RingtoneManager can't resolve shows the raw URI. Otherwise it shows the ringtone's
		// title.
		Ringtone ringtone = (ringtoneUri == null) ? null : RingtoneManager.getRingtone(this, ringtoneUri);
		String ringtoneName = (ringtoneUri == null) ? getString(R.string.ringtone_default)
				: (ringtone == null) ? ringtoneUri.toString() : ringtone.getTitle(this);
		liRingtone = new ListItem(getString(R.string.ringtone), ringtoneName);
		sla.add(liRingtone);
		liVibration = new ListItemCheckBox(getString(R.string.vibration), getString(R.string.vibration_discription), ms.isNotificationVibrationTurnOn());
		sla.add(liVibration);
		liLedColorType = new ListItem(getString(R.string.led_color_type), lct.getText(this));
		sla.add(liLedColorType);
		if (lct == LedColorType.CUSTOM) {
			liLedColor = new ListItem(getString(R.string.led_color), "");
			// The sub-text stays empty when no parsed colour has the stored id.
			for (LedColor lc : new LedColorXmlParser(this).getLedColors()) {
				if (lc.getId() == ms.getLedColorId())
					liLedColor.setSubText(lc.getName());
			}
			sla.add(liLedColor);
		}
		// Index 0 is the on/off row, which stays enabled so the reminder can be switched back on.
		// For example, with the reminder off, every row from index 1 to the end is disabled.
		for (int i = 1; i < sla.getCount(); i++)
			sla.getItem(i).setEnabled(isReminder);
		sla.notifyDataSetChanged();
	}

	/**
	 * Called after every stored change.
	 */
	private void settingChanged() {
		ReminderManager.updateNextAlarm(this);
		updateItems();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ListItem li = sla.getItem(position);
		// Disabled rows ignore clicks, so while the reminder is off only the on/off row responds.
		if (!li.isEnabled())
			return;
		if (li == liReminder) {
			ms.setReminder(!ms.isReminder());
			settingChanged();
		} else if (li == liTime || li == liTime2) {
			// One dialog serves both times, and the clicked row decides which stored time is
			// edited. li is final so the anonymous listener can test it.
			long time = (li == liTime) ? ms.getReminderTime() : ms.getReminderTime2();
			ReminderTimeDialog rtd = new ReminderTimeDialog(this, li.getMainText(), time);
			rtd.setOnSetTimeListener(new ReminderTimeDialog.OnSetTimeListener() {
				@Override
				public void onSetTime(long minutes) {
					// The value is in minutes of the day, the form ReminderManager's getNextTime
					// reads.
					if (li == liTime)
						ms.setReminderTime(minutes);
					else
						ms.setReminderTime2(minutes);
					settingChanged();
				}
			});
			rtd.create().show();
		} else if (li == liTiming) {
			TimingReminderDialog trd = new TimingReminderDialog(this, ms.getReminderTiming());
			trd.setOnTimingSelectListener(new TimingReminderDialog.OnTimingSelectListener() {
				@Override
				public void onTimingSelected(TimingReminder tr) {
					ms.setReminderTiming(tr);
					settingChanged();
				}
			});
			trd.create().show();
		} else if (li == liRingtone) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// No silent entry: a missing ringtone is stored as none, which means the default.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			// Passes the stored URI so the picker can mark the current choice.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ms.getNotificationRingtoneUri());
			startActivityForResult(intent, RINGTONE_REQUEST_CODE);
		} else if (li == liVibration) {
			ms.setNotificationVibration(!ms.isNotificationVibrationTurnOn());
			settingChanged();
		} else if (li == liLedColorType) {
			LedColorType[] types = LedColorType.values();
			String[] names = new String[types.length];
			for (int i = 0; i < types.length; i++)
				names[i] = types[i].getText(this);
			// The stored type id also serves as the checked index, because the ids are declaration
			// indexes.
			showChoiceDialog(R.string.led_color_type, names, ms.getLedColorTypeId(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the picked index and is stored directly as the type id.
					// Single-choice items don't close the dialog by themselves, so it is dismissed
					// here.
					ms.setLedColorTypeId(which);
					settingChanged();
					dialog.dismiss();
				}
			});
		} else if (li == liLedColor) {
			final ArrayList<LedColor> ledColors = new LedColorXmlParser(this).getLedColors();
			String[] names = new String[ledColors.size()];
			// Stays -1 when the stored id matches no colour, and -1 opens the list with nothing
			// checked.
			int selectedIndex = -1;
			for (int i = 0; i < names.length; i++) {
				names[i] = ledColors.get(i).getName();
				if (ledColors.get(i).getId() == ms.getLedColorId())
					selectedIndex = i;
			}
			showChoiceDialog(R.string.led_color, names, selectedIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Stores the colour's id rather than its position in the list, the value that
					// updateItems and ReminderNotification match against.
					ms.setLedColorId(ledColors.get(which).getId());
					settingChanged();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * A single-choice dialog with no buttons; the listener must store the choice and dismiss the
	 * dialog itself.
	 */
	private void showChoiceDialog(int titleId, String[] names, int selectedIndex, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(titleId);
		dialog.setSingleChoiceItems(names, selectedIndex, listener);
		dialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the stored ringtone as it was.
		if (requestCode == RINGTONE_REQUEST_CODE && resultCode == RESULT_OK) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// A null picked URI is stored as null, which updateItems and ReminderNotification
			// treat as the default sound.
			ms.setNotificationRingtone((uri == null) ? null : uri.toString());
			settingChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
