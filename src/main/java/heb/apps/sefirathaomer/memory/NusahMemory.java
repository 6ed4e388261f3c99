/*
 * Saves only the id of the chosen nusah. On each call, getNusah parses the full nusah list again
 * with NusahXmlParser and returns the entry with that id.
 */
package heb.apps.sefirathaomer.memory;

import android.content.Context;
import android.content.SharedPreferences;

import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.nusah.NusahXmlParser;

import java.util.ArrayList;

public class NusahMemory {

	private static final String	KEY_NUSAH_ID = "nusah_id"; 
	private SharedPreferences preferences;
	private Context	context;
	
	public NusahMemory(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(
				SharedPreferencesNames.NUSAH_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public void clear() {
		this.preferences.edit().clear().commit();
	}

	public void setNuash(Nusah nusah) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putInt(KEY_NUSAH_ID, nusah.getId());
		editor.commit();
	}

	public Nusah getNusah() {
		
		Nusah nusahResult = new Nusah();
		
		NusahXmlParser nxp = new NusahXmlParser(this.context);
		ArrayList<Nusah> nusahim = nxp.parseNusahim();
		
		// -1 marks that nothing has been saved, and the first parsed nusah is then returned; an
		// empty list would make get(0) throw.
		int nusahId = this.preferences.getInt(KEY_NUSAH_ID, -1);
		
		if (nusahId != -1) {
			Nusah nusah;
			for (int i = 0; i < nusahim.size(); i++) {
				nusah = nusahim.get(i);
				// A saved id that matches no entry returns the empty Nusah created above, not the
				// first entry.
				if (nusah.getId() == nusahId) {
					nusahResult = nusah;
					break;
				}
			}
		} else {
			nusahResult = nusahim.get(0);
		}
		
		
		return nusahResult;
	}
	
}
