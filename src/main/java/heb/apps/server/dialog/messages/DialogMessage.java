package heb.apps.server.dialog.messages;

/**
 * A message from the server that is shown in a dialog.
 */
public class DialogMessage {
    private String title;
    private String text;

    public DialogMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
