package heb.apps.server.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the server's messages one under the other: each one's title, then its text.
 */
public class MessagesView extends LinearLayout {

    public MessagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadMessages(ArrayList<Message> messages) {
        removeAllViews();
        for (Message message : messages) {
            TextView tv = new TextView(getContext());
            tv.setText(message.getTitle() + "\n" + message.getText());
            addView(tv);
        }
    }
}
