/*
 * Shows the second setup page, which has a button with the stored nusach name and a button with
 * the stored location name. The nusach button opens a selection dialog and saves the choice. The
 * location button gets its click handler only from setChangeLocationRequestCode, which starts the
 * locations screen for a result. The host activity then calls updateLocation to reread the stored
 * location onto the button.
 */
package heb.apps.sefirathaomer.init;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.locations.LocationsActivity;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.NusahMemory;
import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.nusah.NusahXmlParser;
import heb.apps.sefirathaomer.settings.SelectNusachDialog;

import java.util.ArrayList;

/**
 * View shows the nusach selection button & the location button
 * 
 */
public class InitSecondView extends RelativeLayout {

	private Button bt_nusach;
	private Button bt_location;

	public InitSecondView(final Context context) {
		super(context);
		init();
	}

	public InitSecondView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Shared by both constructors: inflates the page layout into this view, then fills both
	 * buttons from stored values.
	 */
	protected void init() {
		inflate(getContext(), R.layout.init_second_page, this);
		bt_nusach = (Button) findViewById(R.id.button_nusach);
		bt_location = (Button) findViewById(R.id.button_location);

		final NusahMemory nusahMemory = new NusahMemory(getContext());
		String nusachName = nusahMemory.getNusah().getName();
		bt_nusach.setText(nusachName);
		bt_nusach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final NusahXmlParser nxp = new NusahXmlParser(getContext());
				final ArrayList<Nusah> arrayNusahs = nxp.parseNusahim();
				Nusah currentNusah = nusahMemory.getNusah();
				// Preselects the stored nusach in the dialog; if it equals none of the parsed
				// entries, index 0 stays selected.
				int selectedIndex = 0;
				for (int i = 0; i < arrayNusahs.size(); i++) {
					Nusah nusah = arrayNusahs.get(i);
					if (currentNusah.equals(nusah)) {
						selectedIndex = i;
						break;
					}
				}
				Nusah[] nusahs = arrayNusahs.toArray(new Nusah[arrayNusahs.size()]);
				SelectNusachDialog snd = new SelectNusachDialog(getContext(), nusahs, selectedIndex);
				snd.setOnNusachSelectListener(new SelectNusachDialog.OnNusahSelectListener() {
					@Override
					public void onNusahSelected(Nusah nusah) {
						// Saves the choice before showing its name, so the button text matches
						// what was stored.
						nusahMemory.setNuash(nusah);
						bt_nusach.setText(nusah.getName());
					}
				});
				snd.create().show();
			}
		});

		updateLocation();
	}

	/**
	 * Sets the request code for the change location activity
	 * 
	 * @param requestCode
	 *            the request code
	 */
	public void setChangeLocationRequestCode(final int requestCode) {
		// Until this is called the location button has no click handler. The context must be an
		// AppCompatActivity for the cast below, and the result returns to that activity's
		// onActivityResult with this request code.
		bt_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(getContext(), LocationsActivity.class);
				((AppCompatActivity) getContext()).startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * Updates the location text on the button
	 */
	public void updateLocation() {
		// Reads the stored location fresh on each call, so it picks up a change saved by the
		// locations screen.
		final MemoryLocation ml = new MemoryLocation(getContext());
		final String locationName = ml.getLocation().getGeoLocation().getLocationName();
		bt_location.setText(locationName);
	}
}
