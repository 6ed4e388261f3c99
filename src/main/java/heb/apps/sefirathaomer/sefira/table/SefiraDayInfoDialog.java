/*
 * Builds an alert dialog for one sefira day. Its two-tone title puts the Hebrew weekday and date
 * above the Gregorian date, and its body shows the omer day number and a checkbox for whether the
 * count was read. The caller creates it from a day, may attach a checkbox listener, and then shows
 * it. The dialog writes nothing back into the day itself.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import heb.apps.language.LangMemory;
import heb.apps.sefirathaomer.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class SefiraDayInfoDialog extends AlertDialog.Builder {
	
	private CheckBox cb_sefiraRead;
	
	public SefiraDayInfoDialog(Context context, SefiraDay sefiraDay) {
		super(context);
		
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		// The saved language decides whether the Jewish date is formatted in Hebrew.
		boolean isHebrew = new LangMemory(context).getLang().isHebrew();
		hdf.setHebrewFormat(isHebrew);
		// zmanim 2.x leaves the week day format unset (formatDayOfWeek fails) until this is called
		hdf.setLongWeekFormat(true);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		
		JewishDate jd = new JewishDate(sefiraDay.getDate());
		SpannableStringBuilder title = new SpannableStringBuilder();
		String jewishDayWithDate = hdf.formatDayOfWeek(jd) + ", " + hdf.format(jd);
		title.append(jewishDayWithDate);
		// Black covers only the Jewish part, so a 20-character line gets span 0 to 20. The gray
		// span below starts there and runs to the end, covering the newline and the Gregorian
		// date.
		title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, jewishDayWithDate.length(), 0);
		// Converts back from the Jewish date and uses the same dd/MM/yyyy pattern the database
		// stores.
		String gregDate = "\n" + sdf.format(jd.getGregorianCalendar().getTime());
		title.append(gregDate);
		title.setSpan(new ForegroundColorSpan(Color.GRAY), jewishDayWithDate.length(), title.length(), 0);
		setTitle(title);
		
		View view = LayoutInflater.from(context).inflate(R.layout.sefira_day_info_dialog, null);
		TextView tv_dayOfOmer = (TextView) view.findViewById(R.id.textView_dayOfOmer);
		cb_sefiraRead = (CheckBox) view.findViewById(R.id.checkBox_sefiraRead);
		String dayOfOmer = sefiraDay.findDayOfOmer() + " " + context.getString(R.string.to_omer);
		tv_dayOfOmer.setText(dayOfOmer);
		// This is set before any listener can be attached, so the initial state fires no callback.
		cb_sefiraRead.setChecked(sefiraDay.isSefiraRead());
		
		setView(view);
		// A null listener means OK only closes the dialog.
		setPositiveButton(android.R.string.ok, null);
		
	}

	/**
	 * The checkbox exists from construction, so this can be called at any point before or after
	 * showing.
	 */
	public void setOnCheckBoxSefiraReadChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		cb_sefiraRead.setOnCheckedChangeListener(listener);
	}
	
	

}
