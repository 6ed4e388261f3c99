/*
 * Fetches the server's "dialog_message" entry in the background and turns its JSON into a
 * DialogMessage for the listener. Showing it is a separate call to showDialogMessage, which the
 * caller makes. The listener field is read only when the answer arrives on the UI thread. The same
 * context builds the request address and the dialog, so showing needs a context that can host a
 * dialog.
 */
package heb.apps.server.dialog.messages;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import org.json.JSONObject;

import heb.apps.server.util.ServerTask;

/**
 * Loads this app's dialog message from the server ({"title", "text"}) and shows it.
 */
public class DialogMessagesManager {
    private Context context;
    private OnLoadDialogMessageListener onLoadDialogMessageListener = null;

    public DialogMessagesManager(Context context) {
        this.context = context;
    }

    public void setOnLoadMessagesListener(OnLoadDialogMessageListener onLoadDialogMessageListener) {
        this.onLoadDialogMessageListener = onLoadDialogMessageListener;
    }

    /**
     * The listener is not called when the server has no dialog message or can't be reached.
     */
    public void startLoadDialogMessages() {
        new ServerTask(context, "dialog_message", null) {
            @Override
            protected void onResult(String body) throws Exception {
                // A body that is not a JSON object, or lacks "title" or "text", throws here.
                // ServerTask then passes the exception to onError, which is not overridden, so the
                // listener hears nothing.
                JSONObject jo = new JSONObject(body);
                if (onLoadDialogMessageListener != null) {
                    onLoadDialogMessageListener.onDialogMessageLoaded(
                            new DialogMessage(jo.getString("title"), jo.getString("text")));
                }
            }
        }.execute();
    }

    public void showDialogMessage(DialogMessage dialogMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(dialogMessage.getTitle());
        dialog.setMessage(dialogMessage.getText());
        // A null listener means OK just closes the dialog.
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.create().show();
    }

    public interface OnLoadDialogMessageListener {
        void onDialogMessageLoaded(DialogMessage dialogMessage);
    }
}
