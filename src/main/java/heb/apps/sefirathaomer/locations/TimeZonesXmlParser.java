/*
 * Parses the bundled asset text/time_zones.xml into a DOM once, at construction. getTimeZones
 * turns each zone element into a CustomTimeZone that holds the text of its id and hebrew-name
 * children. An open or parse failure is only printed, which leaves doc null, so getTimeZones then
 * returns null rather than a list.
 */
package heb.apps.sefirathaomer.locations;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TimeZonesXmlParser {

	private Document doc;
	
	private static final String	ZONE_TAG_NAME = "zone";
	private static final String	ID_TAG_NAME = "id";
	private static final String	HEBREW_NAME_TAG_NAME = "hebrew-name";
	
	public TimeZonesXmlParser(Context context) {
		// try-with-resources closes the asset stream once parsing finishes or fails.
		try (InputStream is = context.getAssets().open("text/time_zones.xml")) {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			this.doc = dBuilder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<CustomTimeZone> getTimeZones() {
		
		ArrayList<CustomTimeZone> tzs = null;
		
		if (this.doc == null) {
			return tzs;
		}
		
		tzs = new ArrayList<CustomTimeZone>();
		
		NodeList nList = this.doc.getElementsByTagName(ZONE_TAG_NAME);
		// Zones are returned in document order. Only the first id and hebrew-name of each zone are
		// read; if either is missing, item(0) is null and the call throws NullPointerException.
		for (int i = 0; i < nList.getLength(); i++) {
			CustomTimeZone ctz = new CustomTimeZone();
			Element eZone = (Element) nList.item(i);
			
			String id = eZone.getElementsByTagName(ID_TAG_NAME).item(0).getTextContent();
			ctz.setId(id);
			
			String hebrewName = eZone.getElementsByTagName(HEBREW_NAME_TAG_NAME).item(0).getTextContent();
			ctz.setHebrewName(hebrewName);
			
			tzs.add(ctz);
		}
		
		return tzs;
	}
}
