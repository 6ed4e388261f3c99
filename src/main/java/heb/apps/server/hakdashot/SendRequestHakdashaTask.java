/*
 * Serializes a RequestHakdasha and posts it to the server's "request_hakdasha" endpoint. It
 * reports success with the same request object, or failure with an ErrorResult. Server outcomes
 * arrive on the UI thread through ServerTask, while a serialization failure is reported at once on
 * the calling thread. The listener is used without a null check, so it must be set before
 * sendRequestHakdasha.
 */
package heb.apps.server.hakdashot;

import android.content.Context;

import org.json.JSONException;

import heb.apps.server.util.ErrorResult;
import heb.apps.server.util.ServerTask;

/**
 * Sends a hakdasha request to the server (POST request_hakdasha, the request as JSON).
 */
public class SendRequestHakdashaTask {
    private Context context;
    private OnSendRequestHakdashaListener onSendRequestHakdashaListener = null;

    public SendRequestHakdashaTask(Context context) {
        this.context = context;
    }

    public void setOnSendRequestHakdashaListener(OnSendRequestHakdashaListener onSendRequestHakdashaListener) {
        this.onSendRequestHakdashaListener = onSendRequestHakdashaListener;
    }

    public void sendRequestHakdasha(final RequestHakdasha requestHakdasha) {
        String body;
        try {
            // Serializing before the task starts means a JSON error is reported immediately and
            // nothing is sent.
            body = requestHakdasha.toJSONObject().toString();
        } catch (JSONException e) {
            onSendRequestHakdashaListener.onError(new ErrorResult(e.toString()));
            return;
        }
        new ServerTask(context, "request_hakdasha", body) {
            @Override
            protected void onResult(String body) {
                // Any HTTP 200 answer counts as success; the response body is not read.
                onSendRequestHakdashaListener.onRequestHakdashaSent(requestHakdasha);
            }

            @Override
            protected void onError(ErrorResult errorResult) {
                // Covers a non-200 status and network exceptions, with a message such as "HTTP
                // 500" or the exception's text.
                onSendRequestHakdashaListener.onError(errorResult);
            }
        }.execute();
    }

    public interface OnSendRequestHakdashaListener {
        void onRequestHakdashaSent(RequestHakdasha requestHakdasha);

        void onError(ErrorResult errorResult);
    }
}
