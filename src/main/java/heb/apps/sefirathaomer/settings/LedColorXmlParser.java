/*
 * Reads the list of LED colors from an XML asset chosen by the saved language: lc.xml for Hebrew,
 * lc_en.xml otherwise. The constructor parses the file once into a DOM document. getLedColors then
 * turns each color element into a LedColor with its name, numeric id and parsed color value.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.graphics.Color;

import heb.apps.language.LangMemory;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LedColorXmlParser {
    private static final String LED_COLOR_ASSET_DIR_PATH = "text/led_colors";

    private static final String ELEMENT_LED_COLORS = "led-colors";
    private static final String ELEMENT_LED_COLOR = "color";
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_NAME = "name";

    private Document doc = null;

    public LedColorXmlParser(Context context){
        String assetPath = LED_COLOR_ASSET_DIR_PATH;
        boolean isHebrew = new LangMemory(context).getLang().isHebrew();
        if(isHebrew)
            assetPath += "/lc.xml";
        else
            assetPath += "/lc_en.xml";

        // try-with-resources closes the asset stream after parsing.
        try (InputStream is = context.getAssets().open(assetPath)) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } catch (Exception e) {
            // On failure the error is only printed and doc stays null; getLedColors needs a parsed
            // document.
            e.printStackTrace();
        }
    }

    public ArrayList<LedColor> getLedColors(){
        ArrayList<LedColor> ledColors = new ArrayList<>();
        // Only the first led-colors element is read, and its color children are collected in
        // document order.
        NodeList ledColorsNL = ((Element)doc.getElementsByTagName(ELEMENT_LED_COLORS).item(0)).getElementsByTagName(ELEMENT_LED_COLOR);
        int numOfLedColors = ledColorsNL.getLength();
        for (int i = 0; i < numOfLedColors; i++) {
            Element ledColorE = (Element) ledColorsNL.item(i);
            LedColor ledColor = new LedColor();
            String name = ledColorE.getAttribute(ATTRIBUTE_NAME);
            ledColor.setName(name);
            // The id attribute must be a decimal integer; otherwise parseInt throws.
            int id = Integer.parseInt(ledColorE.getAttribute(ATTRIBUTE_ID));
            ledColor.setId(id);
            // The element text is the color value: for example, "#FF0000" parses to opaque red,
            // and Color.parseColor throws on an unknown format.
            int color = Color.parseColor(ledColorE.getTextContent());
            ledColor.setColor(color);

            ledColors.add(ledColor);
        }

        return ledColors;
    }
}
