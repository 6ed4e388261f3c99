/*
 * Robolectric tests that drive the main activity, and the screens reached from it, through the UI.
 * They check what is shown, what the memory classes store and which intents are started. Started
 * activities are not run: each test reads them back from the shadow's queue of started intents.
 */
package heb.apps.sefirathaomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import heb.apps.sefirathaomer.help.HelpActivity;
import heb.apps.sefirathaomer.init.InitActivity;
import heb.apps.sefirathaomer.memory.RateUsMemory;
import heb.apps.sefirathaomer.memory.VersionMemory;
import heb.apps.util.HebrewAppsViewLoader;
import heb.apps.widget.CirclesView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen, the first-run wizard, What's New, the rate dialog and help.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** Starts the main screen and lets the splash view finish. **/
	private MainActivity startMain() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(HebrewAppsViewLoader.SHOW_TIME);
		return a;
	}

	private static void idle(long ms) {
		// idleFor runs every main looper task that falls due within ms while it moves the shadow
		// clock forward; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void firstStartShowsDateAndOpensWizard() {
		MainActivity a = startMain();
		assertFalse(((TextView) a.findViewById(R.id.textView_date)).getText().toString().isEmpty());
		// getNextStartedActivity removes the intent it returns, so the first start queued after
		// setup must be the wizard.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void wizardGoesForwardAndBackThenFinishes() {
		InitActivity a = Robolectric.buildActivity(InitActivity.class).setup().get();
		ViewFlipper vf = a.findViewById(R.id.viewFlipper);
		Button next = a.findViewById(R.id.button_next);
		Button previous = a.findViewById(R.id.button_previous);
		CirclesView cv = a.findViewById(R.id.circlesView);
		// The path goes forward, back, then forward twice, so both buttons and both directions are
		// used and the run ends on page 2.
		int[] path = { 1, 0, 1, 2 };
		for (int page : path) {
			(page > vf.getDisplayedChild() ? next : previous).performClick();
			// Robolectric's ViewAnimator shadow skips the slide, so its end is signalled here.
			a.onAnimationEnd(vf.getInAnimation());
			assertEquals(page, vf.getDisplayedChild());
			// circleSelectedNum has no getter, so it is read by reflection; the indicator must
			// follow every page change.
			assertEquals(page, (int) ReflectionHelpers.getField(cv, "circleSelectedNum"));
		}
		assertEquals(a.getString(R.string.finish), next.getText().toString());

		AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		// No alarm exists before finishing; pressing finish must schedule one and close the
		// wizard.
		assertNull(shadowOf(am).getNextScheduledAlarm());
		next.performClick();
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		assertTrue(a.isFinishing());
	}

	@Test
	public void whatsNewShowsOncePerVersion() {
		VersionMemory vm = new VersionMemory(RuntimeEnvironment.getApplication());
		// Stored version 0 makes the running version look new; after one start the stored code
		// must be 1.
		vm.setFirstTime();
		vm.setVersionCode(0);
		startMain();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.whats_new), shadowOf(d).getTitle());
		assertEquals(1, vm.getVersionCode());

		startMain();
		// A second start must not show another dialog, so the latest dialog is still the same
		// object.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backShowsRateDialogUntilRated() {
		// The back press is expected to open the rate dialog while rate us has not been clicked.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.onBackPressed();
		android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(new RateUsMemory(a).isRateUsClicked());

		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the checks read its results.
		idle(0);
		assertTrue(new RateUsMemory(a).isRateUsClicked());
		// The positive button records the click and opens the store page for this package.
		assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpShowsTextAndVersion() throws InterruptedException {
		HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView tv = a.findViewById(R.id.textView_help);
		// The help text fills in asynchronously, so the test polls up to 200 times, 10 ms apart,
		// and runs main looper tasks between tries.
		for (int i = 0; i < 200 && tv.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String text = tv.getText().toString();
		assertTrue(text, text.startsWith("How to use the app") && text.endsWith("Version 1.0"));
	}

	@Test
	public void menuContactUsAndShare() {
		MainActivity a = startMain();
		// Drops the wizard intent queued by the first start, so the next reads see only the menu's
		// intents.
		shadowOf(a).getNextStartedActivity();
		shadowOf(a).clickMenuItem(R.id.item_contactUs);
		android.support.v7.app.AlertDialog contact = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The email and share intents come wrapped in a chooser, so the real intent is read from
		// EXTRA_INTENT.
		Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:" + a.getString(R.string.contact_us_email), email.getDataString());

		shadowOf(a).clickMenuItem(R.id.item_share);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getString(R.string.google_play_app) + a.getPackageName()));
	}
}
