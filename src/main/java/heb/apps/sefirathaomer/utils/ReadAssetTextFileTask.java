/*
 * Reads a text asset on a background thread and hands the text to an OnFinishListener on the UI
 * thread, optionally showing a non-cancelable progress dialog meanwhile. Either start method
 * stores the context and then runs the task, and as an AsyncTask each instance can be started only
 * once.
 */
package heb.apps.sefirathaomer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import heb.apps.io.TextFileReader;
import heb.apps.sefirathaomer.R;

public class ReadAssetTextFileTask extends AsyncTask<String, Void, String> {
    /**
     * Stays null unless the dialog variant started the task, which is why onPostExecute checks it
     * before closing.
     */
    private AlertDialog dialog = null;
    private Context context;
    private OnFinishListener ofl;

    public void asycReadAssetTextFile(Context context,
                                      String assetTextFilePath) {
        this.context = context;
        this.execute(assetTextFilePath);
    }

    public void asycReadAssetTextFileWithDialog(Context context,
                                                String assetTextFilePath) {
        this.context = context;

        ProgressBar pb = new ProgressBar(context);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setTitle(R.string.load);
        dialogBuilder.setView(pb);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        dialog.show();

        this.execute(assetTextFilePath);
    }

    @Override
    protected String doInBackground(String... params) {
        String text = null;
        try {
            String assetTextFilePath = params[0];


            text = TextFileReader.readAssetFile(context,
                    assetTextFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when reading threw, so the listener must accept a null result.
        return text;
    }

    // when finish
    public void setOnFinishListener(OnFinishListener ofl) {
        this.ofl = ofl;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener must be set before the task finishes, and it runs before the dialog is
        // closed.
        if (ofl != null) {
            ofl.onFinish(result);
        }
        if (dialog != null) {
            dialog.cancel();
        }
        super.onPostExecute(result);
    }

    public interface OnFinishListener {
        public void onFinish(String result);
    }
}
