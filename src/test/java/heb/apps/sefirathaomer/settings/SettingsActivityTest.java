/*
 * Drives SettingsActivity through its list. It chooses a nusach, starts a language change, and
 * resets all settings, then checks both the stored values and the row texts. It reuses list,
 * click, pick and subText from SettingsScreensTest, finding rows by their ListItems positions and
 * dialogs as the latest one shown.
 */
package heb.apps.sefirathaomer.settings;

import static heb.apps.sefirathaomer.settings.SettingsScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import heb.apps.language.Lang;
import heb.apps.language.LangMemory;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.locations.DBLocation;
import heb.apps.sefirathaomer.locations.LocationsDataSource;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.memory.NusahMemory;
import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.nusah.NusahXmlParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main settings list: nusach, language (up to the restart) and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void nusachChosenInItsDialog() {
		ListView lv = list(Robolectric.buildActivity(SettingsActivity.class).setup().get());
		// Index 2 of the parsed list is the same index picked below, so the dialog must list the
		// nusachim in parsed order.
		Nusah third = new NusahXmlParser(app).parseNusahim().get(2);
		click(lv, SettingsActivity.ListItems.NUSAH.getPosition());
		pick(2);
		assertEquals(third, new NusahMemory(app).getNusah());
		// The row's subtitle is rebuilt from storage and shows the chosen name.
		assertEquals(third.getName(), subText(lv, SettingsActivity.ListItems.NUSAH.getPosition()));
	}

	/** Stops at the confirm dialog: its OK stores the language and exits the process. */
	@Test
	public void languageChoiceAsksToRestart() {
		// Starting from Hebrew makes picking English at index 1 a real change.
		new LangMemory(app).setLang(Lang.HEBREW);
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(list(a), SettingsActivity.ListItems.LANGUAGE.getPosition());
		AlertDialog langs = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Lang.ENGLISH.getName(), langs.getListView().getAdapter().getItem(1).toString());
		pick(1);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// A new confirm dialog replaced the list; its OK is not pressed here because it would end
		// the process.
		assertNotSame(langs, confirm);
		assertTrue(confirm.isShowing());
		assertEquals(a.getString(R.string.change_language_message),
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void resetBringsBackFirstRunValues() throws Exception {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		MemorySettings ms = new MemorySettings(app);
		// Moves several settings away from their first-run values: reminder off, text size 26, the
		// third nusach, the first city deleted and the second chosen.
		ms.setReminder(false);
		ms.setTextSize(26);
		new NusahMemory(app).setNuash(new NusahXmlParser(app).parseNusahim().get(2));
		LocationsDataSource lds = new LocationsDataSource(app);
		lds.open();
		List<DBLocation> cities = lds.getLocations();
		lds.delete(cities.get(0).getId());
		MemoryLocation ml = new MemoryLocation(app);
		lds.close();
		ml.setDefaultLocationIndex(cities.get(1).getId());
		String jerusalem = "ירושלים";
		// Makes sure the location really differs before the reset, so the later equality proves
		// the reset restored it.
		assertNotEquals(jerusalem, ml.getLocation().getGeoLocation().getLocationName());

		shadowOf(a).clickMenuItem(R.id.item_resetSettings);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reset reports with a toast after its work completes; the loop pumps the looper for
		// up to about five seconds until one appears.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(a.getString(R.string.reset_settings_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(ms.isReminder());
		// 18 is the first-run text size, as opposed to the 26 set above.
		assertEquals(18, ms.getTextSize());
		assertEquals(new NusahXmlParser(app).parseNusahim().get(0), new NusahMemory(app).getNusah());
		assertEquals(jerusalem, subText(list(a), SettingsActivity.ListItems.LOCATION.getPosition()));
		lds.open();
		// The deleted city is restored, bringing the table back to its original count.
		assertEquals(cities.size(), lds.getLocations().size());
		lds.close();
	}
}
