package heb.apps.server.util;

/**
 * Why a request to the server failed.
 */
public class ErrorResult {
    private String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
