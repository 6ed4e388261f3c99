/*
 * Loads the omer.xml asset once into a DOM Document and reads prayer text for a chosen nusah from
 * it: the opening, the blessing of a given day, and the ending. Each getter takes the first
 * element of its section and then the first descendant whose tag is the nusah key from
 * getNusahKey.
 */
package heb.apps.sefirathaomer.xml;

import android.content.Context;

import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.time.OmerDate;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OmerXmlParser {
    private static final String START_TAG_NAME = "start";
    private static final String BERAKHAH_TAG_NAME = "b";
    private static final String BERACHOT_TAG_NAME = "berachot";
    private static final String END_TAG_NAME = "end";

    private Document doc;

    public OmerXmlParser(Context context) {

        // If opening or parsing fails the error is only printed and doc stays null, so every
        // getter would then throw a NullPointerException.
        try (InputStream ips= context.getAssets().open("text/omer.xml")) {

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(ips);

            } catch (SAXException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

            } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getStart(Nusah nusah) {
        // read start of omer
        String nusahKey = getNusahKey(nusah);

        // Id 3 reads its opening from a separate "leshonhahamim" element, while its blessings and
        // ending use "edotmizrah".
        if (nusah.getId() == 3) {
            nusahKey = "leshonhahamim";
        }

        Element eElement = (Element) doc.getElementsByTagName(
                START_TAG_NAME).item(0);

        NodeList txtList = eElement.getElementsByTagName(nusahKey);

        return txtList.item(0).getTextContent();
    }

    public String getBerakhah(int dayOfOmer, Nusah nusah) {
        // 1..49
        String txt = null;

        // Days outside 1 to 49 return null. getElementsByTagName lists the "b" descendants in
        // document order, so day 1 reads item(0) and day 49 reads item(48).
        if (dayOfOmer >= 1 && dayOfOmer <= OmerDate.DAYS_OF_OMER) {
            // get 49 berchot
            NodeList nList = ((Element) doc
                    .getElementsByTagName(OmerXmlParser.BERACHOT_TAG_NAME)
                    .item(0)).getElementsByTagName(BERAKHAH_TAG_NAME);

            Element eElement = (Element) nList.item(dayOfOmer - 1);

            nList = eElement.getElementsByTagName(getNusahKey(nusah));

            txt = nList.item(0).getTextContent();
        }

        return txt;
    }

    public String getEnd(Nusah nusah) {
        Element eElement = (Element) doc.getElementsByTagName(END_TAG_NAME)
                .item(0);

        return eElement.getElementsByTagName(getNusahKey(nusah)).item(0)
                .getTextContent();
    }

    public String getNusahKey(Nusah nusah) {
        String nusahKey = null;
        // Ids 2 and 3 share "edotmizrah"; an id other than 0 to 4 leaves the key null.
        switch (nusah.getId()) {
            case 0:
                nusahKey = "ashkenazi";
                break;
            case 1:
                nusahKey = "sephard";
                break;
            case 4:
                nusahKey = "teman";
                break;
            case 3:
                nusahKey = "edotmizrah";
                break;
            case 2:
                nusahKey = "edotmizrah";
                break;
        }

        return nusahKey;
    }
}
