/*
 * Resets the app to its first-run state on a background thread. It clears the settings, nusah and
 * location preferences, empties the locations database, then recomputes the next reminder alarm.
 * It can run silently or behind a non-cancelable progress dialog; onPostExecute notifies the
 * optional listener and closes that dialog. As with any AsyncTask, each instance runs once.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.locations.LocationsDataSource;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.memory.NusahMemory;

public class AsynResetSettings extends AsyncTask<Void, Void, Void> {
    private Context context;
    private OnFinishListener ofl;
    private AlertDialog dialog = null;

    public void asycResetSettings(Context context){
        this.context = context;
        execute();
    }

    public void asycResetSettingsWithDialog(Context context){
        this.context = context;
        ProgressBar pb = new ProgressBar(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.reset_settings_progress_dialog_message);
        dialogBuilder.setView(pb);
        // Not cancelable, so the user can't dismiss it before the reset ends.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
        // The dialog is shown before the work starts and is closed in onPostExecute.
        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        MemorySettings ms = new MemorySettings(context);
        ms.clearAll();
        NusahMemory nm = new NusahMemory(context);
        nm.clear();
        LocationsDataSource lds = new LocationsDataSource(context);
        lds.open();
        lds.deleteAll();
        lds.close();

        MemoryLocation memoryLocation = new MemoryLocation(context);
        memoryLocation.clear();

        // Called after all the clears, so the alarm is computed from the reset state.
        ReminderManager.updateNextAlarm(context);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The listener runs before the progress dialog is cancelled.
        if(ofl != null)
            ofl.onFinish();

        if(dialog != null)
            dialog.cancel();
        super.onPostExecute(result);
    }

    public void setOnFinishListener(OnFinishListener ofl){
        this.ofl = ofl;
    }

    public interface OnFinishListener{
        void onFinish();
    }
}
