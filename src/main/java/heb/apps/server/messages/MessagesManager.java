package heb.apps.server.messages;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import heb.apps.server.util.ServerTask;

/**
 * Loads this app's messages from the server: a JSON array of {"title", "text"}.
 */
public class MessagesManager {
    private Context context;
    private OnLoadMessagesListener onLoadMessagesListener = null;

    public MessagesManager(Context context) {
        this.context = context;
    }

    public void setOnLoadMessagesListener(OnLoadMessagesListener onLoadMessagesListener) {
        this.onLoadMessagesListener = onLoadMessagesListener;
    }

    /**
     * The listener hears only of a list with messages; an empty list or a failure is not reported.
     */
    public void startLoadMessages() {
        new ServerTask(context, "messages", null) {
            @Override
            protected void onResult(String body) throws Exception {
                JSONArray ja = new JSONArray(body);
                ArrayList<Message> messages = new ArrayList<Message>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    messages.add(new Message(jo.getString("title"), jo.getString("text")));
                }
                if (!messages.isEmpty() && onLoadMessagesListener != null) {
                    onLoadMessagesListener.onMessagesLoaded(messages);
                }
            }
        }.execute();
    }

    public interface OnLoadMessagesListener {
        void onMessagesLoaded(ArrayList<Message> messages);
    }
}
