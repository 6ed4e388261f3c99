/*
 * Shows a five-row settings menu whose rows are tied by position to the ListItems enum, so the
 * list built in buildListItems must stay in enum order. Tapping a row either opens another
 * settings screen or shows a choice dialog. A choice is written to its memory class, and then that
 * row's sub-text is rewritten and the adapter is told to redraw. The location screen is started
 * for a result, and on return the stored location is read again. A language change restarts the
 * whole app so resources reload.
 */
package heb.apps.sefirathaomer.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import heb.apps.language.Lang;
import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.MainActivity;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.locations.DBLocation;
import heb.apps.sefirathaomer.locations.LocationsActivity;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.NusahMemory;
import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.nusah.NusahXmlParser;
import heb.apps.sefirathaomer.utils.RandomInterstitialAd;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Rows of the settings list. getPosition returns the ordinal, so REMINDER_SETTINGS is row 0
	 * and LOCATION is row 4, and reordering the constants changes which row each tap handles.
	 */
	public enum ListItems{
		REMINDER_SETTINGS,
		PREVIEW_SETTINGS,
		LANGUAGE,
		NUSAH,
		LOCATION;

		public int getPosition(){
			return this.ordinal();
		}
	}

	/**
	 * Request code passed when starting LocationsActivity and checked in onActivityResult.
	 */
	private static final int LOCATIONS_REQUEST_CODE = 0;

	private ListView lv;
	private SettingsListAdapter sla;
	private ArrayList<ListItem> lis;
	private LangManager lm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the stored language to the resources before any string below is read, so the row
		// titles come out in that language.
		this.lm = new LangManager(this);
		this.lm.updateResources();
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setBackgroundDrawableResource(R.drawable.background);
		this.lv = new ListView(this);
		setContentView(lv);
		// Must run before the adapter is built, because the adapter and the update methods share
		// this same list.
		this.lis = buildListItems();
		this.sla = new SettingsListAdapter(this, android.R.layout.simple_list_item_1, this.lis);
		this.lv.setAdapter(this.sla);
		this.lv.setOnItemClickListener(this);
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}

	/**
	 * Builds the rows in the same order as the ListItems constants. Each sub-text is either the
	 * current stored value (language name, nusah name or location name) or a fixed description for
	 * the two sub-screens.
	 */
	private ArrayList<ListItem> buildListItems(){
		ArrayList<ListItem> listItems = new ArrayList<>();
		listItems.add(new ListItem(getString(R.string.reminder_settings), getString(R.string.reminder_settings_discription)));
		listItems.add(new ListItem(getString(R.string.preview_settings), getString(R.string.preview_settings_discription)));
		listItems.add(new ListItem(getString(R.string.language),  lm.getLang().getName()));
		listItems.add(new ListItem(getString(R.string.nusah), new NusahMemory(this).getNusah().getName()));
		MemoryLocation ml = new MemoryLocation(this);
		String locationName = ml.getLocation().getGeoLocation().getLocationName();
		listItems.add(new ListItem(getString(R.string.location), locationName));
		return listItems;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;

			// Asks for confirmation, then resets on a background task. When it finishes,
			// updateItems refreshes the three value rows and a toast reports success.
			case R.id.item_resetSettings:
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.reset_settings);
				dialog.setIcon(R.drawable.ic_action_trash);
				dialog.setMessage(R.string.reset_settings_message);
				dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AsynResetSettings ars = new AsynResetSettings();
						ars.setOnFinishListener(new AsynResetSettings.OnFinishListener(){
							@Override
							public void onFinish(){
								updateItems();
								Toast.makeText(getApplicationContext(), getString(R.string.reset_settings_successfully), Toast.LENGTH_LONG).show();
							}
						});
						ars.asycResetSettingsWithDialog(SettingsActivity.this);
					}
				});
				dialog.setNegativeButton(android.R.string.no, null);
				dialog.create().show();
				// falls through to the default handling

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Reads language, nusah and location again from their stores and rewrites their rows. The
	 * reminder and preview rows keep their fixed descriptions.
	 */
	protected void updateItems(){
		updateTextLang(this.lm.getLang().getName());
		updateTextNusah(new NusahMemory(this).getNusah().getName());
		updateLocation(new MemoryLocation(this).getLocation());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Refreshes the location row whatever the result code, because the stored location is read
		// back rather than taken from the returned intent.
		if(requestCode == LOCATIONS_REQUEST_CODE)
			updateLocation(new MemoryLocation(this).getLocation());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The position is compared with the enum ordinals in turn, and a position that matches
		// none does nothing.
		if(position == ListItems.REMINDER_SETTINGS.getPosition()){
			Intent intent = new Intent(this, ReminderSettingsActivity.class);
			startActivity(intent);
		} else if(position == ListItems.PREVIEW_SETTINGS.getPosition()){
			Intent intent = new Intent(this, PreviewSettingsActivity.class);
			startActivity(intent);
		} else if(position == ListItems.LANGUAGE.getPosition()){
			Lang[] langs = this.lm.getSupportLangs();
			Lang currentLang = this.lm.getLang();
			// Falls back to the first language if the current one is not in the supported list.
			// For example, with supported [he, en] and current en, the dialog opens with index 1
			// checked.
			int selectedIndex = 0;
			for(int i = 0; i < langs.length; i++){
				Lang lang = langs[i];
				if(lang.equals(currentLang)){
					selectedIndex = i;
					break;
				}
			}
			LangsOptionsDialog lod = new LangsOptionsDialog(this, langs, selectedIndex);
			lod.setOnLangSelectListener(new LangsOptionsDialog.OnLangSelectListener() {
				@Override
				public void onLangSelected(final Lang lang) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
					dialog.setTitle(R.string.language);
					dialog.setMessage(R.string.change_language_message);
					dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lm.setLang(lang);
							updateTextLang(lang.getName());
							restartApp();
						}
					});
					dialog.setNegativeButton(android.R.string.cancel, null);
					dialog.create().show();
				}
			});
			lod.create().show();
		} else if(position == ListItems.NUSAH.getPosition()){
			NusahXmlParser nxp = new NusahXmlParser(this);
			ArrayList<Nusah> arrayNusahs = nxp.parseNusahim();
			Nusah currentNusah = new NusahMemory(this).getNusah();
			// Same lookup as for languages: the parsed nusah equal to the stored one is
			// preselected, falling back to index 0.
			int selectedIndex = 0;
			for(int i = 0; i < arrayNusahs.size(); i++){
				Nusah nusah = arrayNusahs.get(i);
				if(currentNusah.equals(nusah)){
					selectedIndex = i;
					break;
				}
			}
			Nusah[] nusahs = arrayNusahs.toArray(new Nusah[arrayNusahs.size()]);
			SelectNusachDialog snd = new SelectNusachDialog(this, nusahs, selectedIndex);
			snd.setOnNusachSelectListener(new SelectNusachDialog.OnNusahSelectListener() {
				@Override
				public void onNusahSelected(Nusah nusah) {
					// Stores the choice through the application context, then updates only the row
					// text.
					NusahMemory nm = new NusahMemory(getApplicationContext());
					nm.setNuash(nusah);
					updateTextNusah(nusah.getName());
				}
			});
			snd.create().show();
		} else if(position == ListItems.LOCATION.getPosition()){
			// Started for a result so onActivityResult can refresh the location row after the user
			// returns.
			Intent intent = new Intent(this, LocationsActivity.class);
			startActivityForResult(intent, LOCATIONS_REQUEST_CODE);
		}
	}

	/**
	 * Schedules MainActivity to launch about 100 ms later through the alarm service, then finishes
	 * and ends the process, so the next start reads resources in the newly stored language.
	 * FLAG_CANCEL_CURRENT replaces any earlier pending intent that has the same request code,
	 * 123456.
	 */
	private void restartApp(){
		Intent mStartActivity = new Intent(this, MainActivity.class);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		finish();
		System.exit(0);
	}

	/**
	 * Each update method sets one row's sub-text by its enum position and calls
	 * notifyDataSetChanged so the visible row redraws.
	 */
	protected void updateTextLang(String textLang){
		this.lis.get(ListItems.LANGUAGE.getPosition()).setSubText(textLang);
		this.sla.notifyDataSetChanged();
	}

	protected void updateTextNusah(String textNusah){
		this.lis.get(ListItems.NUSAH.getPosition()).setSubText(textNusah);
		this.sla.notifyDataSetChanged();
	}

	protected void updateLocation(DBLocation location){
		String locationName = location.getGeoLocation().getLocationName();
		this.lis.get(ListItems.LOCATION.getPosition()).setSubText(locationName);
		this.sla.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Applies the stored language again after a configuration change, so the resources keep
		// that language.
		this.lm.updateResources();
	}

}
