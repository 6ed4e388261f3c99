/*
 * Requests "hakdashot" from the server in the background. On the UI thread it parses the JSON
 * array into Hakdasha objects, each holding its HakdashaPlan list in the server's order, and
 * passes the whole list to the listener. Parsing is all-or-nothing: one malformed item throws out
 * of onResult, so no partial list reaches the listener. The result has the type that
 * BuyHakdashaManager.setHakdashot and HakdashotView.loadHakdashot take.
 */
package heb.apps.server.hakdashot;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import heb.apps.server.util.ServerTask;

/**
 * Loads this app's hakdashot from the server: a JSON array of {"name", "text", "plans"}, each plan
 * {"sku", "name"}.
 */
public class HakdashotManager {
    private Context context;
    private OnLoadHakdashotListener onLoadHakdashotListener = null;

    public HakdashotManager(Context context) {
        this.context = context;
    }

    public void setOnLoadHakdashotListener(OnLoadHakdashotListener onLoadHakdashotListener) {
        this.onLoadHakdashotListener = onLoadHakdashotListener;
    }

    /**
     * The listener hears only of a list with hakdashot; an empty list or a failure is not reported.
     */
    public void startLoadHakdashot() {
        new ServerTask(context, "hakdashot", null) {
            @Override
            protected void onResult(String body) throws Exception {
                // A body that is not a JSON array throws here, and the default onError drops the
                // failure.
                JSONArray ja = new JSONArray(body);
                ArrayList<Hakdasha> hakdashot = new ArrayList<Hakdasha>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    // "plans" is required for every item; an item with an empty plans array is
                    // kept but offers nothing to buy.
                    JSONArray jaPlans = jo.getJSONArray("plans");
                    ArrayList<HakdashaPlan> plans = new ArrayList<HakdashaPlan>();
                    for (int j = 0; j < jaPlans.length(); j++) {
                        JSONObject joPlan = jaPlans.getJSONObject(j);
                        plans.add(new HakdashaPlan(joPlan.getString("sku"), joPlan.getString("name")));
                    }
                    hakdashot.add(new Hakdasha(jo.getString("name"), jo.getString("text"), plans));
                }
                // For example, the body "[]" yields an empty list, so the listener is not called
                // and callers keep whatever they already show.
                if (!hakdashot.isEmpty() && onLoadHakdashotListener != null) {
                    onLoadHakdashotListener.onHakdashotLoaded(hakdashot);
                }
            }
        }.execute();
    }

    public interface OnLoadHakdashotListener {
        void onHakdashotLoaded(ArrayList<Hakdasha> hakdashot);
    }
}
