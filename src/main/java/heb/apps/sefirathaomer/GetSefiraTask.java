/*
 * Builds, off the UI thread, the styled counting text for one Jewish-calendar day and hands it to
 * a listener back on the UI thread. A caller sets the listener and then calls one of the two start
 * methods; these store the context and nikud flag before execute(). doInBackground reads the saved
 * language, nusah, font, size and night-mode settings and joins a header, opening, blessing, hesed
 * line and closing taken from the XML parsers. onPostExecute passes the text and the plain
 * blessing string to the listener, then closes the optional progress dialog. Because an AsyncTask
 * executes only once, each count needs a new instance.
 */
package heb.apps.sefirathaomer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;

import heb.apps.language.LangMemory;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.memory.NusahMemory;
import heb.apps.sefirathaomer.nusah.Nusah;
import heb.apps.sefirathaomer.settings.AssetFont;
import heb.apps.sefirathaomer.utils.NikudManager;
import heb.apps.sefirathaomer.utils.TextBuilder;
import heb.apps.sefirathaomer.xml.HesedXmlParser;
import heb.apps.sefirathaomer.xml.OmerXmlParser;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class GetSefiraTask extends AsyncTask<JewishCalendar, Void, CharSequence>{

	private Context context; 
	private OnGetSefiraListener onGetSefiraListener =null;
	private AlertDialog dialog = null;
	/**
	 * Set in doInBackground only when the day is inside the Omer, so it stays null outside the
	 * count.
	 */
	private String beraha=null;
	private boolean showNikud = true;
	public void startGetSefiraText(Context context ,JewishCalendar jc,boolean showNikud){
		this.context = context;
		this.showNikud = showNikud;
		execute(jc);
	}
	/**
	 * Like startGetSefiraText, but first shows a non-cancelable spinner dialog that onPostExecute
	 * cancels; it creates and shows a dialog, so call it on the UI thread.
	 */
	public void startGetSefiraTextWithDialog(Context context ,JewishCalendar jc,boolean showNikud){
		this.context = context;
		this.showNikud = showNikud;
		ProgressBar pb = new ProgressBar(context);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.load);
		dialogBuilder.setView(pb);
		dialogBuilder.setCancelable(false);
		dialog = dialogBuilder.create();
		dialog.show();
		execute(jc);
		
	}
	@Override
	protected CharSequence doInBackground(JewishCalendar... params) {
		JewishCalendar jc = params[0];
		int dayOfOmer = jc.getDayOfOmer();
		SpannableStringBuilder text;
		

		// getDayOfOmer returns -1 outside the counting period; the listener then gets a null text
		// and a null blessing.
		if (dayOfOmer==-1){
			text = null;
		}else {

			HebrewDateFormatter hdf = new HebrewDateFormatter();
			hdf.setHebrewFormat(new LangMemory(context).getLang().isHebrew());
			
			OmerXmlParser oxp = new OmerXmlParser(context);
			
			Nusah nusah = new NusahMemory(context).getNusah();
			text = new SpannableStringBuilder();
			int start =0;
			text.append(hdf.format(jc));
			text.append("\n");
			text.append(context.getString(R.string.nusah));
			text.append(" ");
			text.append(nusah.getName());
			// Only the header, from offset 0 to the end of the nusah name, is bold.
			text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), 0);
			text.append("\n");
			String startOmerText = oxp.getStart(nusah);
			if(!showNikud){
				startOmerText=NikudManager.removeNikud(startOmerText);
			}
			text.append(TextBuilder.buildRichText(startOmerText));
			text.append("\n");
			start=text.length();
			String berakhah = oxp.getBerakhah(dayOfOmer,nusah);
			if(!showNikud){
				berakhah=NikudManager.removeNikud(berakhah);
			}
			beraha = berakhah;
			text.append(berakhah);
			// These offsets are taken before more text is appended, so the red span added at the
			// end covers exactly the blessing.
			int berakhahStartI=start;
			int berakhahEndI=text.length();
			text.append("\n(");
			String hesed = new HesedXmlParser(context).getHesed(dayOfOmer);
			if(!showNikud){
				hesed=NikudManager.removeNikud(hesed);
			}
			text.append(hesed);
			text.append(")\n");
			String end = oxp.getEnd(nusah);
			// these nusahim mark the place of the hesed line with "****"
			if(nusah.getId()==0||nusah.getId()==1){
				// Example: an end text of "A****B" becomes "A\n[(hesed)]\nB"; hesed has already
				// had its nikud removed when showNikud is false, so it matches the rest of the
				// text.
				end = end.replace("****", "\n["+"("+hesed+")"+"]\n");
			}
			if(!showNikud){
				end=NikudManager.removeNikud(end);
			}
			text.append(TextBuilder.buildRichText(end));
			
			MemorySettings ms = new MemorySettings(context);
			Typeface typeface = AssetFont.getFont(context, ms.getFont());
			int textSize = ms.getTextSize();
			int textColor;
			if(ms.getSaveNigthMode()){
				textColor=Color.WHITE;
			}else{
				textColor=Color.BLACK;
			}
			// Color, size and typeface are applied over the whole text, and the red span is set
			// afterwards on the blessing offsets only.
			TextBuilder.putTextColor(text, textColor);
			TextBuilder.putTextSize(context, text, textSize);
			TextBuilder.putTextTypeface(text, typeface);
			text.setSpan(new ForegroundColorSpan(Color.RED), berakhahStartI, berakhahEndI, 0);
		}
		return text;
	}
	@Override
	protected void onPostExecute(CharSequence sefiraText) {
		// The listener is optional; the dialog is closed after the listener has run, whether or
		// not a listener is set.
		if(onGetSefiraListener!=null){
			onGetSefiraListener.onGetSefira(sefiraText,beraha);
		}
		if(dialog!=null){
			dialog.cancel();
		}
		super.onPostExecute(sefiraText);
	}
	public void setOnGetSefiraListener(OnGetSefiraListener onGetSefiraListener){
		this.onGetSefiraListener=onGetSefiraListener;
	}
	public static interface OnGetSefiraListener{
		public void onGetSefira(CharSequence text,String beraha);
	}
}
