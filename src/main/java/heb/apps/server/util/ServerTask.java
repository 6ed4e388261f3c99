package heb.apps.server.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import heb.apps.support.R;

/**
 * One request to the server (its address is the string server_url), sent off the UI thread: a GET
 * of {server_url}{name}?app={package}, or a POST of a JSON body to it when one is given. The answer
 * comes back on the UI thread to onResult; a failed request or an answer onResult can't read goes
 * to onError, which by default does nothing.
 */
public abstract class ServerTask extends AsyncTask<Void, Void, String> {
    private String url;
    private String postBody;
    private ErrorResult errorResult = null;

    public ServerTask(Context context, String name, String postBody) {
        this.url = context.getString(R.string.server_url) + name + "?app=" + context.getPackageName();
        this.postBody = postBody;
    }

    protected abstract void onResult(String body) throws Exception;

    protected void onError(ErrorResult errorResult) {
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (postBody != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = con.getOutputStream();
                os.write(postBody.getBytes("UTF-8"));
                os.close();
            }
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                errorResult = new ErrorResult("HTTP " + con.getResponseCode());
                return null;
            }
            Scanner scanner = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return body;
        } catch (Exception e) {
            errorResult = new ErrorResult(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (body == null) {
            onError(errorResult);
            return;
        }
        try {
            onResult(body);
        } catch (Exception e) {
            onError(new ErrorResult(e.toString()));
        }
    }
}
