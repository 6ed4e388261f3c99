/*
 * A vertical list with one TextView per hakdasha, showing the name on the first line and the
 * dedication below it.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the hakdashot one under the other: each one's name, then its dedication.
 */
public class HakdashotView extends LinearLayout {

    public HakdashotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadHakdashot(ArrayList<Hakdasha> hakdashot) {
        // Clearing first makes each call replace the earlier contents instead of appending to
        // them; an empty list leaves the view blank.
        removeAllViews();
        for (Hakdasha hakdasha : hakdashot) {
            TextView tv = new TextView(getContext());
            tv.setText(hakdasha.getName() + "\n" + hakdasha.getText());
            addView(tv);
        }
    }
}
