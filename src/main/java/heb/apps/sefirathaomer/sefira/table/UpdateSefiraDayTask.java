/*
 * Writes one day's read flag to SefiraDataSource on a background thread, then calls the optional
 * listener on the UI thread. start stores the context and date used to open the data source and
 * runs the task; as an AsyncTask, each instance can be started only once.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;

public class UpdateSefiraDayTask extends AsyncTask<SefiraDay, Void, Void> {
    private Context context;
    private Date date;
    private OnUpdateSefiraDayListener onUpdateSefiraDayListener = null;

    public void start(Context context, Date date, SefiraDay sefiraDay){
        this.context = context;
        this.date = date;
        execute(sefiraDay);
    }

    @Override
    protected Void doInBackground(SefiraDay... params) {
        SefiraDay sefiraDay = params[0];

        try {
            SefiraDataSource sds = new SefiraDataSource(context, date);
            sds.open();
            sds.updateSefiraDay(sefiraDay);
            sds.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if(onUpdateSefiraDayListener != null)
            onUpdateSefiraDayListener.onSefiraDayUpdated();
        super.onPostExecute(v);
    }

    public void setOnUpdateSefiraDayListener(OnUpdateSefiraDayListener onUpdateSefiraDayListener) {
        this.onUpdateSefiraDayListener = onUpdateSefiraDayListener;
    }

    public interface OnUpdateSefiraDayListener{
        public void onSefiraDayUpdated();
    }
}
