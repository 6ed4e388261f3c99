/*
 * A calendar cell that extends the date cell with the omer day number and a mark shown when the
 * count was read. Both constructors inflate the same layout into the cell and set the date to show
 * as day and month. Each setter stores its value and updates its view at once, so the getters
 * always return what is displayed.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.hebrewcalendar.DateCellView;
import heb.apps.hebrewcalendar.ShowFormat;
import heb.apps.sefirathaomer.R;

public class SefiraDayView extends DateCellView {

	private TextView tv_dayOfOmer;
	private ImageView iv_sefiraRead;
	/**
	 * Stays -1 until setDayOfOmer is called, and the text view keeps the layout's text until then.
	 */
	private int dayOfOmer = -1;
	private boolean sefiraRead = false;

	public SefiraDayView(Context context) {
		super(context);
		init(context);
	}

	public SefiraDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.sefira_day_view, null);
		tv_dayOfOmer = (TextView) view.findViewById(R.id.textView_dayOfOmer);
		iv_sefiraRead = (ImageView) view.findViewById(R.id.imageView_sefiraRead);

		// The inflated content takes the full width and the height of its own content.
		RelativeLayout.LayoutParams lp_view = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, lp_view);
		setShowFormat(ShowFormat.DAY_AND_MONTH);
	}

	private void updateDayOfOmer(int dayOfOmer) {
		tv_dayOfOmer.setText(String.valueOf(dayOfOmer));
	}

	private void updateSefiraRead(boolean sefiraRead) {
		if (sefiraRead) {
			iv_sefiraRead.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so the cell lays out the same
			// whether read or not.
			iv_sefiraRead.setVisibility(View.INVISIBLE);
		}
	}

	public int getDayOfOmer() {
		return dayOfOmer;
	}

	public void setDayOfOmer(int dayOfOmer) {
		this.dayOfOmer = dayOfOmer;
		updateDayOfOmer(dayOfOmer);
	}

	public boolean isSefiraRead() {
		return sefiraRead;
	}

	public void setSefiraRead(boolean sefiraRead) {
		this.sefiraRead = sefiraRead;
		updateSefiraRead(sefiraRead);
	}

}
