package heb.apps.sefirathaomer.xml;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads the sefira line of each Omer day ("חֶסֶד שֶׁבְּחֶסֶד" ...) from text/hesed.xml, whose 49
 * h elements are in day order.
 */
public class HesedXmlParser {
	private static final String HESED_ASSET_PATH = "text/hesed.xml";
	private static final String HESED_TAG_NAME = "h";

	private Document doc = null;

	public HesedXmlParser(Context context) {
		try (InputStream is = context.getAssets().open(HESED_ASSET_PATH)) {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param day the day of the Omer, 1..49
	 */
	public String getHesed(int day) {
		return doc.getElementsByTagName(HESED_TAG_NAME).item(day - 1).getTextContent();
	}
}
