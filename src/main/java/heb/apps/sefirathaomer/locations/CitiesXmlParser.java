/*
 * Loads the bundled cities XML asset into a DOM once at construction and turns it into GeoLocation
 * entries on request. Each city takes the time zone of the timezone element that encloses it.
 */
package heb.apps.sefirathaomer.locations;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.kosherjava.zmanim.util.GeoLocation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses the xml cities file
 * 
 */
public class CitiesXmlParser {

	private Document doc;

	public CitiesXmlParser(final Context context) {
		// The stream is closed once parsing ends. Any failure is only printed and leaves doc null,
		// in which case getCities throws NullPointerException.
		try (final InputStream is = context.getAssets().open("text/cities.xml")) {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;
			try {
				dBuilder = dbFactory.newDocumentBuilder();
				doc = dBuilder.parse(is);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @return a list of the cities in it
	 */
	public List<GeoLocation> getCities() {
		final List<GeoLocation> cities = new ArrayList<GeoLocation>();

		final NodeList nList = doc.getElementsByTagName("timezone");
		for (int i = 0; i < nList.getLength(); i++) {
			final Node nNode = nList.item(i);
			// The zone id is read from the element's first attribute; TimeZone.getTimeZone falls
			// back to GMT for an id it does not know.
			final TimeZone timeZone = TimeZone.getTimeZone(nNode.getAttributes().item(0).getTextContent());
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				final Element eElement = (Element) nNode;
				final int length = eElement.getElementsByTagName("name").getLength();
				// The k-th name, latitude and longitude in the element are paired by position, so
				// a timezone element with two names yields two cities that share its zone. A name
				// without a matching latitude or longitude makes item(k) return null, and the call
				// on it throws.
				for (int k = 0; k < length; k++) {
					final String name = eElement.getElementsByTagName("name").item(k).getTextContent();
					final double latitude = Double.parseDouble(eElement.getElementsByTagName("latitude").item(k)
							.getTextContent());
					final double longitude = Double.parseDouble(eElement.getElementsByTagName("longitude").item(k)
							.getTextContent());
					GeoLocation gl = new GeoLocation(name, latitude, longitude, timeZone);
					cities.add(gl);
				}
			}
		}
		return cities;
	}
}
