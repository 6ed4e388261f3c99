/*
 * Loads a list of nusah entries from an XML asset chosen by the saved language, and turns each
 * nusah element into a Nusah object carrying its numeric id and name. The constructor opens and
 * parses the asset into a DOM document once. parseNusahim then reads every nusah element from that
 * stored document.
 */
package heb.apps.sefirathaomer.nusah;

import android.content.Context;
import android.content.res.AssetManager;

import heb.apps.language.LangMemory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NusahXmlParser {

	private static final String NUSAHIM_ASSET_FILE_NAME = "nusahim.xml";
	private static final String NUSAHIM_ASSET_FILE_EN_NAME = "nusahim_en.xml";
	private static final String NUSAHIM_ASSET_DIR_PATH = "text/nusahim";
	private static final String ELEMENT_NUSAH = "nusah";
	private static final String ATTRIBUTE_ID = "id";
	private static final String ATTRIBUTE_NAME = "name";

	/**
	 * Holds the parsed asset, and stays null if opening or parsing threw, because the catches only
	 * print the trace.
	 */
	private Document doc = null;

	public NusahXmlParser(Context context) {
		try {
			String nusahimFilePath = NUSAHIM_ASSET_DIR_PATH;
			LangMemory lm = new LangMemory(context);
			// Any language whose isHebrew is false gets the English file, giving the path
			// "text/nusahim/nusahim_en.xml".
			if (lm.getLang().isHebrew()) {
				nusahimFilePath += "/" + NUSAHIM_ASSET_FILE_NAME;
			}
			else {
				nusahimFilePath += "/" + NUSAHIM_ASSET_FILE_EN_NAME;
			}
			AssetManager am = context.getAssets();
			// The try-with-resources block closes the asset stream whether parsing finishes or
			// throws.
			try (InputStream is = am.open(nusahimFilePath)) {
				doc = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().parse(is);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Nusah> parseNusahim() {
		ArrayList<Nusah> nusahim = new ArrayList<Nusah>();

		// getElementsByTagName matches nusah elements at any depth, in document order, so the list
		// keeps the file's order.
		NodeList nusahimNL = doc.getElementsByTagName(ELEMENT_NUSAH);
		for (int i = 0; i < nusahimNL.getLength(); i++) {
			Element nusahE = (Element) nusahimNL.item(i);
			Nusah nusah = new Nusah();
			
			// The id attribute must hold a decimal integer, or parseInt throws and no list is
			// returned.
			int nusahId = Integer.parseInt(nusahE.getAttribute(ATTRIBUTE_ID));
			nusah.setId(nusahId);
			
			String nusahName = nusahE.getAttribute(ATTRIBUTE_NAME);
			nusah.setName(nusahName);
			
			nusahim.add(nusah);
		}

		return nusahim;
	}

}
