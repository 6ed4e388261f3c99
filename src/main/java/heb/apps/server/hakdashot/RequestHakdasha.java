/*
 * Gathers a hakdasha request's fields through setters and serializes them into a flat JSON object,
 * which SendRequestHakdashaTask posts. Each field stays null until its setter is called.
 */
package heb.apps.server.hakdashot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hakdasha request as it is sent to the server.
 */
public class RequestHakdasha {
    private String orderNumber, sku, hakdashaText, appPackage, emailAddress, note;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setHakdashaText(String hakdashaText) {
        this.hakdashaText = hakdashaText;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The keys are the server's field names, such as "email" for emailAddress. org.json's put with
     * a null value removes the key, so an unset field is left out of the object rather than sent
     * as null.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("order_number", orderNumber);
        jo.put("sku", sku);
        jo.put("hakdasha_text", hakdashaText);
        jo.put("app_package", appPackage);
        jo.put("email", emailAddress);
        jo.put("note", note);
        return jo;
    }
}
