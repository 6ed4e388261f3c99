package heb.apps.server.messages;

/**
 * A message from the server, shown on the main screen.
 */
public class Message {
    private String title;
    private String text;

    public Message(String title, String text) {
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
