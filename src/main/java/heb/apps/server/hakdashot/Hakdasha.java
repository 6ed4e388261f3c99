package heb.apps.server.hakdashot;

import java.util.ArrayList;

/**
 * A hakdasha (dedication) the app offers: its name, the dedication it now shows, and the plans
 * that can be bought for it.
 */
public class Hakdasha {
    private String name;
    private String text;
    private ArrayList<HakdashaPlan> plans;

    public Hakdasha(String name, String text, ArrayList<HakdashaPlan> plans) {
        this.name = name;
        this.text = text;
        this.plans = plans;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public ArrayList<HakdashaPlan> getPlans() {
        return plans;
    }
}
