/*
 * Loads the sefira days of the Jewish year containing a given date off the UI thread and hands
 * them to an optional listener. start runs the load directly. startWithDialog first shows a
 * non-cancelable progress dialog, which onPostExecute dismisses after the listener is called. The
 * context stored by either start method is used in doInBackground to open the database.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import heb.apps.sefirathaomer.R;

import java.util.Date;
import java.util.List;

public class GetSefiraDaysTask extends AsyncTask<Date, Void, List<SefiraDay>> {
	
	/**
	 * Only startWithDialog sets this, so null means there is no dialog to dismiss.
	 */
	private AlertDialog dialog = null;
	private Context context;
	
	public static interface OnGetSefiraDaysListener {
		void onGetSefiraDays(List<SefiraDay> sefiraDays);
	}

	private OnGetSefiraDaysListener onGetSefiraDaysListener = null;

	public void start(Context context, Date date) {
		this.context = context;
		execute(date);
		
	}
	
	/**
	 * AsyncTask allows execute only once per instance, so each load needs a new task.
	 */
	public void startWithDialog(Context context, Date date) {
		this.context = context;
		ProgressBar pb = new ProgressBar(context);
		AlertDialog.Builder db = new AlertDialog.Builder(context);
		db.setTitle(R.string.load);
		db.setView(pb);
		db.setCancelable(false);
		dialog = db.create();
		dialog.show();
		execute(date);
		
	}
	
	@Override
	protected List<SefiraDay> doInBackground(Date... params) {
		
		// Stays null if opening or querying throws, and that null is what the listener receives.
		List<SefiraDay> sefiraDays = null;
		
		Date date = params[0];
		try {
			SefiraDataSource sds = new SefiraDataSource(context, date);
			sds.open();
			// get sefira days of the year of the given date
			sefiraDays = sds.getSefiraDays();
			sds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sefiraDays;
	}
	
	@Override
	protected void onPostExecute(List<SefiraDay> sefiraDays) {
		// Runs on the UI thread, before the dialog is cancelled.
		if(onGetSefiraDaysListener != null) {
			onGetSefiraDaysListener.onGetSefiraDays(sefiraDays);
		}
		if(dialog != null) {
			dialog.cancel();
		}
		super.onPostExecute(sefiraDays);
	}

	public void setOnGetSefiraDaysListener(OnGetSefiraDaysListener listener) {
		this.onGetSefiraDaysListener = listener;
	}
	
	

}
