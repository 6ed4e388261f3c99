/*
 * Fetches the latest version code from the server's "version" endpoint and compares it with the
 * installed package's versionCode. The outcome reaches the listener as a ResultUpdateInfo carrying
 * the app name passed to startCheckUpdate. The listener is called whether or not an update is
 * needed, so it decides whether to call showUpdateDialog. That dialog offers to open a store page
 * built from the market_app string and the package name.
 */
package heb.apps.server.updates;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.json.JSONObject;

import heb.apps.server.util.ServerTask;
import heb.apps.support.R;

/**
 * Asks the server for the app's latest version code ({"version_code": n}); an update is needed when
 * it is above the installed one.
 */
public class CheckUpdateManager {
    private Context context;
    private OnNeedUpdateListener onNeedUpdateListener = null;

    public CheckUpdateManager(Context context) {
        this.context = context;
    }

    public void setOnNeedUpdateListener(OnNeedUpdateListener onNeedUpdateListener) {
        this.onNeedUpdateListener = onNeedUpdateListener;
    }

    /**
     * The listener is not called when the server can't be reached.
     */
    public void startCheckUpdate(final String appName) {
        new ServerTask(context, "version", null) {
            @Override
            protected void onResult(String body) throws Exception {
                // A missing or non-integer "version_code" throws here, and the default onError
                // drops it, so the listener is not called.
                int latestVersionCode = new JSONObject(body).getInt("version_code");
                int versionCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
                // For example, server 12 against installed 11 gives needUpdate true; an equal or
                // lower code gives false, which is still reported.
                if (onNeedUpdateListener != null) {
                    onNeedUpdateListener.onResultUpdateInfo(
                            new ResultUpdateInfo(appName, latestVersionCode > versionCode));
                }
            }
        }.execute();
    }

    /**
     * Offers to open the app's store page.
     */
    public void showUpdateDialog(ResultUpdateInfo resultUpdateInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.update_title);
        dialog.setMessage(context.getString(R.string.update_message, resultUpdateInfo.getAppName()));
        dialog.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The address is the market_app string with the package name appended; if no app
                // can open it, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(context.getString(R.string.market_app) + context.getPackageName());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        // "Later" only closes the dialog; the check repeats only when startCheckUpdate is called
        // again.
        dialog.setNegativeButton(R.string.update_later, null);
        dialog.create().show();
    }

    public interface OnNeedUpdateListener {
        void onResultUpdateInfo(ResultUpdateInfo resultUpdateInfo);
    }
}
