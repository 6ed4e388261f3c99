/*
 * Robolectric tests of the omer count text, the 49-day table and the screen shown outside the
 * omer. The count and the table finish asynchronously, so the tests wait with waitFor, which
 * alternates idling the main looper with short sleeps and then asserts the condition. getSefira
 * clears done before each run and the listener fills text, beraha and done, so one test can call
 * it several times in a row.
 */
package heb.apps.sefirathaomer.sefira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import heb.apps.sefirathaomer.GetSefiraTask;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.SefiraTextActivity;
import heb.apps.sefirathaomer.sefira.table.SefiraDataSource;
import heb.apps.sefirathaomer.sefira.table.SefiraDayView;
import heb.apps.sefirathaomer.sefira.table.SefiraTableActivity;

import java.util.Date;
import java.util.function.BooleanSupplier;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Today's count (GetSefiraTask), the 49-day table with its read marks, and the no-sefira path.
 */
@RunWith(RobolectricTestRunner.class)
public class SefiraTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private CharSequence text;
	private String beraha;
	private boolean done;

	/** Idles the main looper until the condition holds (AsyncTasks run on a background thread). **/
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, before the final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void getSefira(JewishCalendar jc, boolean showNikud) throws InterruptedException {
		done = false;
		GetSefiraTask gst = new GetSefiraTask();
		gst.setOnGetSefiraListener(new GetSefiraTask.OnGetSefiraListener() {
			@Override
			public void onGetSefira(CharSequence t, String b) {
				text = t;
				beraha = b;
				done = true;
			}
		});
		gst.startGetSefiraText(context, jc, showNikud);
		waitFor(() -> done);
	}

	@Test
	public void textOfAnOmerDay() throws Exception {
		// 25 Nisan 5787 is the 10th day: week of gevurah, day of tiferet
		JewishCalendar jc = new JewishCalendar(5787, JewishDate.NISSAN, 25);
		getSefira(jc, true);
		String s = text.toString();
		// The text begins with the Hebrew date as the zmanim formatter writes it, followed by the
		// rite name.
		assertTrue(s.startsWith(new HebrewDateFormatter().format(jc) + "\nNusach Ashkenaz\n"));
		assertEquals("הַיּוֹם עֲשָׂרָה יָמִים שֶׁהֵם שָׁבוּעַ אֶחָד וּשְׁלֹשָׁה יָמִים בָּעֹמֶר", beraha);

		Spanned sp = (Spanned) text;
		boolean red = false;
		// At least one red span must cover exactly the count sentence returned as beraha.
		for (ForegroundColorSpan span : sp.getSpans(0, sp.length(), ForegroundColorSpan.class)) {
			red |= span.getForegroundColor() == Color.RED
					&& s.substring(sp.getSpanStart(span), sp.getSpanEnd(span)).equals(beraha);
		}
		assertTrue(red);
		// the bracketed blessing of the start text is bold from its first letter
		int blessing = s.indexOf("בָּרוּךְ");
		boolean bold = false;
		for (StyleSpan span : sp.getSpans(0, sp.length(), StyleSpan.class)) {
			bold |= span.getStyle() == Typeface.BOLD && sp.getSpanStart(span) == blessing;
		}
		assertTrue(bold);
		// the hesed line follows the count and takes the place of **** in the end text
		String hesed = "(תִּפְאֶרֶת שֶׁבִּגְבוּרָה)";
		// indexOf finds the first copy of the line, after the count, and lastIndexOf finds the
		// copy after the closing prayer.
		assertTrue(s.indexOf(hesed) > s.indexOf(beraha));
		assertTrue(s.lastIndexOf(hesed) > s.indexOf("הָרַחֲמָן"));
		assertFalse(s.contains("****"));

		getSefira(jc, false);
		// Without nikud, no character from the Hebrew points and accents range may remain.
		assertFalse(text.toString().matches("(?s).*[\u0591-\u05C7].*"));
	}

	@Test
	public void tableCellDialogSavesReadMark() throws Exception {
		SefiraTableActivity a = Robolectric.buildActivity(SefiraTableActivity.class).setup().get();
		TableLayout tl = a.findViewById(R.id.tableLayout_sefira);
		// The table is filled asynchronously; seven rows of seven days make up the 49 days.
		waitFor(() -> tl.getChildCount() == 7);
		TableRow firstWeek = (TableRow) tl.getChildAt(0);
		assertEquals(7, firstWeek.getChildCount());
		SefiraDayView day1 = (SefiraDayView) firstWeek.getChildAt(0);
		assertEquals(1, day1.getDayOfOmer());
		assertFalse(day1.isSefiraRead());

		// Clicking a day opens a dialog that shows its day number followed by the to_omer string.
		day1.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1 " + a.getString(R.string.to_omer),
				((TextView) dialog.findViewById(R.id.textView_dayOfOmer)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.checkBox_sefiraRead)).performClick();
		// Ticking the box saves in the background, so the test waits for the view's read mark.
		waitFor(() -> day1.isSefiraRead());
		assertEquals(View.VISIBLE, day1.findViewById(R.id.imageView_sefiraRead).getVisibility());

		// Opens the table's store directly to check that only day 1 was marked.
		SefiraDataSource sds = new SefiraDataSource(context, new Date());
		sds.open();
		assertTrue(sds.getSefiraDays().get(0).isSefiraRead());
		assertFalse(sds.getSefiraDays().get(1).isSefiraRead());
		sds.close();
	}

	@Test
	public void noSefiraOutsideTheOmer() throws Exception {
		// A Tevet date lies outside the omer, so the listener gets null for both values.
		getSefira(new JewishCalendar(5787, JewishDate.TEVES, 10), true);
		assertNull(text);
		assertNull(beraha);

		// The activity uses today's date, so the rest runs only on days outside the omer and is
		// skipped otherwise.
		assumeTrue(new JewishCalendar(new Date()).getDayOfOmer() == -1);
		SefiraTextActivity a = Robolectric.buildActivity(SefiraTextActivity.class).setup().get();
		// Waits until the dialog is showing and its message view exists, because it appears after
		// background work.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.no_sefira_today_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Confirming the dialog must finish the activity once the looper runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
