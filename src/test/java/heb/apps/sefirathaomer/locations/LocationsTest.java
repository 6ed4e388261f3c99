/*
 * Robolectric tests for the saved locations list, the location editor, the map picker and the
 * interstitial ad timer. Each screen is built directly from the intent the previous one queued.
 * Results are handed back by hand through receiveResult, because the started activities are not
 * run. The helpers read state in two ways: from the rows shown, where the default is the single
 * bold row, and from the database through LocationsDataSource, so the checks compare what is
 * displayed with what is stored.
 */
package heb.apps.sefirathaomer.locations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.utils.RandomInterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

	/**
	 * It is compared as is with row text and stored names, so it must match the city name exactly
	 * as the list and database give it.
	 */
	private static final String JERUSALEM = "ירושלים";

	@Test
	public void newInstallAddRenameSetDefaultAndDelete() {
		LocationsActivity la = Robolectric.buildActivity(LocationsActivity.class).setup().get();
		ListView list = la.findViewById(R.id.listView);
		// Before anything is added, the list must hold exactly the parsed cities.
		int cities = new CitiesXmlParser(la).getCities().size();
		assertEquals(cities, list.getCount());
		assertEquals(JERUSALEM, defaultName(list));

		// add "Home" in London's zone with the floating button
		la.findViewById(R.id.floatingActionButton).performClick();
		// The floating button is expected to start the editor for a result; the same intent builds
		// the editor and later carries the result back.
		Intent intent = shadowOf(la).getNextStartedActivityForResult().intent;
		EditLocationActivity edit = Robolectric.buildActivity(EditLocationActivity.class, intent).setup().get();
		((Spinner) edit.findViewById(R.id.spinner_timezone)).setSelection(1);
		save(la, intent, edit, "", "Home");
		assertEquals("Europe/London", stored(la, "Home").getGeoLocation().getTimeZone().getID());

		// rename it: the row keeps its id and zone
		int id = stored(la, "Home").getId();
		option(list, "Home", R.string.edit);
		intent = shadowOf(la).getNextStartedActivityForResult().intent;
		edit = Robolectric.buildActivity(EditLocationActivity.class, intent).setup().get();
		save(la, intent, edit, "Home", "My home");
		assertNull(stored(la, "Home"));
		assertEquals(id, stored(la, "My home").getId());
		assertEquals("Europe/London", stored(la, "My home").getGeoLocation().getTimeZone().getID());

		// make it the default, then delete it: the default moves to the first row
		option(list, "My home", R.string.set_default);
		assertEquals("My home", defaultName(list));
		option(list, "My home", R.string.delete);
		assertNull(stored(la, "My home"));
		assertEquals(cities, list.getCount());
		assertEquals(JERUSALEM, defaultName(list));
	}

	@Test
	public void deletingTheDefaultFirstRowMovesTheDefaultToTheNext() {
		LocationsActivity la = Robolectric.buildActivity(LocationsActivity.class).setup().get();
		ListView list = la.findViewById(R.id.listView);
		// The current default can be deleted, but set default is not offered for the row that
		// already is the default.
		List<String> offered = option(list, JERUSALEM, R.string.delete);
		assertFalse(offered.contains(la.getString(R.string.set_default)));
		assertNull(stored(la, JERUSALEM));
		assertEquals("תל אביב", defaultName(list));
	}

	@Test
	public void pickedPointComesBackToEditLocation() {
		EditLocationActivity edit = Robolectric.buildActivity(EditLocationActivity.class).setup().get();
		EditText name = edit.findViewById(R.id.editText_locationName);
		// OK starts disabled, and a name made only of spaces must not enable it.
		assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
		name.setText("  ");
		assertFalse(edit.findViewById(R.id.button_ok).isEnabled());

		edit.findViewById(R.id.button_changeLocation).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Only create has run, so OK is pressed before the map fragment has delivered a map.
		ActivityController<SelectLocationActivity> controller = Robolectric.buildActivity(SelectLocationActivity.class, pick).create();
		SelectLocationActivity select = controller.get();
		// OK before the map has loaded does nothing
		select.findViewById(R.id.button_ok).performClick();
		assertFalse(select.isFinishing());
		// The remaining lifecycle steps and an idle let the map load; with no move yet, the chosen
		// point reads 0,0.
		controller.start().postCreate(null).resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0,0", ((TextView) select.findViewById(R.id.textView_locationSelected)).getText().toString());
		// the user drags the map: its centre is the chosen point
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) select.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		// Runs the getMapAsync callback, which stores the map in the one-element array the lambda
		// writes to.
		shadowOf(Looper.getMainLooper()).idle();
		map[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.0853, 34.7818)));
		select.findViewById(R.id.button_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		// The picker's result is handed to the editor by hand. The coordinates are shown to three
		// decimals (32.0853 as 32.085, 34.7818 as 34.782), while the 1e-9 checks below show that
		// the stored values keep full precision.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("32.085,34.782", ((TextView) edit.findViewById(R.id.textView_coordinates)).getText().toString());
		name.setText("Home");
		edit.findViewById(R.id.button_ok).performClick();
		DBLocation home = stored(edit, "Home");
		assertEquals(32.0853, home.getGeoLocation().getLatitude(), 1e-9);
		assertEquals(34.7818, home.getGeoLocation().getLongitude(), 1e-9);
	}

	@Test
	public void myLocationButtonAsksForGpsOnlyWhenItIsOff() {
		// Location permission is granted and GPS is turned off before the picker is built, so the
		// my-location button shows and its click meets a disabled provider.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View myLocation = ((ViewGroup) select.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		assertEquals(View.VISIBLE, myLocation.getVisibility());

		myLocation.performClick();
		AlertDialog noGps = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(noGps.isShowing());
		// Confirming the dialog must open the system location settings.
		noGps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(select).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		myLocation.performClick();
		// With GPS on, the click must not show a new dialog, so the latest dialog is still the
		// first one.
		assertSame(noGps, ShadowDialog.getLatestDialog());
	}

	@Test
	public void interstitialCheckStopsWhenTheAdFailsToLoad() {
		LocationsActivity la = Robolectric.buildActivity(LocationsActivity.class).setup().get();
		// Runs the start-up tasks first, so a task still queued after the loop comes from the
		// calls below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// one call in 20 loads an ad and checks every 3 seconds whether it is ready
		for (int i = 0; i < 500; i++) {
			// With 500 calls at least one is expected to load and post its check, which the next
			// assertion needs.
			RandomInterstitialAd.loadRandomInterstitialAd(la);
		}
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// Once the ad has failed to load, the check must stop reposting itself, so after ten
		// seconds nothing is queued and the next task time is ZERO.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	/** Checks the name shown, types the new one, presses OK and hands the result back to the list. */
	private void save(LocationsActivity la, Intent intent, EditLocationActivity edit, String shown, String newName) {
		EditText name = edit.findViewById(R.id.editText_locationName);
		assertEquals(shown, name.getText().toString());
		name.setText(newName);
		edit.findViewById(R.id.button_ok).performClick();
		assertTrue(edit.isFinishing());
		// The editor's result code is passed to the list by hand, with no data intent.
		shadowOf(la).receiveResult(intent, shadowOf(edit).getResultCode(), null);
		assertTrue(names((ListView) la.findViewById(R.id.listView)).contains(newName));
	}

	/** Clicks the row, then the option in the dialog; returns the options offered. */
	private static List<String> option(ListView list, String row, int option) {
		int pos = names(list).indexOf(row);
		// The row must be present, as indexOf gives -1 otherwise; a null view is enough because
		// the click goes to the item click listener.
		list.performItemClick(null, pos, pos);
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> offered = names(options);
		// The option is found by its visible string, so the order of the dialog's options does not
		// matter; assertTrue fails if it is not offered.
		int i = offered.indexOf(list.getContext().getString(option));
		assertTrue(i >= 0);
		options.performItemClick(null, i, i);
		return offered;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(list.getItemAtPosition(i).toString());
		return names;
	}

	/** The one bold row, checked to be the stored default. */
	private static String defaultName(ListView list) {
		String bold = null;
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// A row counts as bold when it is Spanned with a StyleSpan over its first character;
			// assertNull on a second hit makes sure there is only one such row.
			if (item instanceof Spanned && ((Spanned) item).getSpans(0, 1, StyleSpan.class).length > 0) {
				assertNull(bold);
				bold = item.toString();
			}
		}
		// The bold row must equal the name of the stored default location, so display and memory
		// agree.
		assertEquals(bold, new MemoryLocation(list.getContext()).getLocation().getGeoLocation().getLocationName());
		return bold;
	}

	private static DBLocation stored(Context context, String name) {
		LocationsDataSource lds = new LocationsDataSource(context);
		lds.open();
		DBLocation found = null;
		// Scans every stored location; with duplicate names the last match wins, and null means
		// there is none.
		for (DBLocation l : lds.getLocations())
			if (l.getGeoLocation().getLocationName().equals(name))
				found = l;
		lds.close();
		return found;
	}
}
