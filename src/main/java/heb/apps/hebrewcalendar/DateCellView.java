package heb.apps.hebrewcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.language.LangMemory;

import java.util.Date;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

/**
 * A calendar cell: a content view given by the subclass with the Jewish date of the cell below it,
 * in Hebrew letters when the app language is Hebrew.
 */
public class DateCellView extends RelativeLayout {

	private TextView tv_jewishDate;
	private ShowFormat showFormat = ShowFormat.DAY_AND_MONTH;
	private Date date = null;

	public DateCellView(Context context) {
		super(context);
		init(context);
	}

	public DateCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		tv_jewishDate = new TextView(context);
		tv_jewishDate.setGravity(Gravity.CENTER);
		addView(tv_jewishDate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Puts the view at the top of the cell, above the Jewish date.
	 */
	public void setContentView(View view, LayoutParams lp) {
		if (view.getId() == View.NO_ID) {
			view.setId(View.generateViewId());
		}
		addView(view, lp);
		((LayoutParams) tv_jewishDate.getLayoutParams()).addRule(BELOW, view.getId());
	}

	public void setShowFormat(ShowFormat showFormat) {
		this.showFormat = showFormat;
		updateJewishDate();
	}

	public void setJewishDateTextColor(int color) {
		tv_jewishDate.setTextColor(color);
	}

	public void setJewishDateTextTypeface(Typeface typeface) {
		tv_jewishDate.setTypeface(typeface);
	}

	public void setDate(Date date) {
		this.date = date;
		updateJewishDate();
	}

	private void updateJewishDate() {
		if (date == null) {
			return;
		}
		JewishDate jd = new JewishDate(date);
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		boolean isHebrew = new LangMemory(getContext()).getLang().isHebrew();
		hdf.setHebrewFormat(isHebrew);
		int day = jd.getJewishDayOfMonth();
		// DAY_AND_MONTH is the only format
		String text = (isHebrew ? hdf.formatHebrewNumber(day) : String.valueOf(day)) + " " + hdf.formatMonth(jd);
		tv_jewishDate.setText(text);
	}
}
