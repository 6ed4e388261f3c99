/*
 * Runs the app's server and purchase jobs against StandInServer on local port 8765. Before each
 * test the server gets a temporary copy of stubs/server/data.properties, which is deleted
 * afterwards. MainActivity loads messages and hakdashot from it and runs the hakdasha and donate
 * purchases through StandInPaymentActivity, whose static paid flag the tests set and reset. The
 * hakdasha form is validated before it is sent, and the version check compares the server's
 * version code with the stored one. The helpers pump the main looper while network work finishes
 * and read the latest dialog's message or a view's first text.
 */
package heb.apps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.StandInPaymentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import heb.apps.sefirathaomer.MainActivity;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.hakdashot.MySendRequestHakdashaActivity;
import heb.apps.sefirathaomer.memory.VersionMemory;
import heb.apps.server.hakdashot.SendRequestHakdashaActivity;
import heb.apps.server.hakdashot.SendRequestHakdashaIntent;
import server.StandInServer;

/** The server and shop jobs, against the stand-in server on loopback port 8765. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private Path data;

    @Before
    public void startServer() throws Exception {
        // A fresh copy per test keeps one test's writes, such as the stored form or appended
        // versions, out of the next.
        data = Files.createTempFile("server", ".properties");
        Files.copy(Paths.get("stubs/server/data.properties"), data, StandardCopyOption.REPLACE_EXISTING);
        // Must run before any activity is built, since MainActivity asks the server for content
        // during setup.
        StandInServer.start(8765, data);
    }

    @After
    public void stopServer() throws Exception {
        StandInServer.stop();
        // The paid flag is static and would otherwise carry over into later tests in the same JVM.
        StandInPaymentActivity.setPaidForTest(false);
        Files.delete(data);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; sleeping first gives the network thread
        // time before the looper delivers its result.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string while no dialog exists, so waitFor can poll before one is shown; a
        // shown dialog must have a message view.
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String firstText(View view) {
        // The view must be a ViewGroup whose first child is a TextView.
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    /** Builds the payment screen from the intent MainActivity started and hands its answer back. */
    private static void pay(MainActivity main) {
        // Takes the latest startActivityForResult request from MainActivity, which is the payment
        // request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Building and setting it up runs onCreate, which sets the result and finishes at once.
        Activity payment = Robolectric.buildActivity(StandInPaymentActivity.class, request.intent).setup().get();
        // Hands that result code and intent to MainActivity as if it came back from the payment
        // screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void mainScreenShowsServerContentAndBuysHakdasha() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View messages = main.findViewById(R.id.messagesView), hakdashot = main.findViewById(R.id.hakdashotView);
        // Both views become visible only once the server's content has arrived.
        waitFor(() -> messages.getVisibility() == View.VISIBLE && hakdashot.getVisibility() == View.VISIBLE);
        // The first text joins the item's title and body with a newline.
        assertEquals("Welcome\nCount the Omer with us every evening.", firstText(messages));
        assertEquals("Dedication of the count\nלרפואת כל חולי ישראל", firstText(hakdashot));

        // Unpaid: only a message.
        hakdashot.performClick();
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        plans.getListView().performItemClick(null, 1, 1);
        pay(main);
        assertEquals(main.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        // After an unpaid result no further activity, such as the form, is started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Paid (set by the test): the form opens with the order number and the plan's SKU.
        StandInPaymentActivity.setPaidForTest(true);
        // Drops earlier started intents so the search below sees only those from this purchase.
        shadowOf(main).clearNextStartedActivities();
        hakdashot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pay(main);
        Intent form = shadowOf(main).getNextStartedActivity();
        // Skips any other started intents until the form's; a null form means it was never
        // started.
        while (form != null && !form.getComponent().getClassName().equals(MySendRequestHakdashaActivity.class.getName())) {
            form = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("hakdasha_omer", form.getStringExtra(SendRequestHakdashaActivity.EXTRA_SKU));
        assertTrue(form.getStringExtra(SendRequestHakdashaActivity.EXTRA_ORDER_NUMBER).startsWith("STAND-IN."));
    }

    @Test
    public void formIsCheckedThenStoredByServer() throws Exception {
        SendRequestHakdashaIntent intent = new SendRequestHakdashaIntent(
                RuntimeEnvironment.getApplication(), MySendRequestHakdashaActivity.class);
        // The order number and SKU travel as extras and appear in the stored record below.
        intent.putExtraOrderNumber("ORDER-7");
        intent.putExtraSku("hakdasha_day");
        MySendRequestHakdashaActivity form = Robolectric.buildActivity(MySendRequestHakdashaActivity.class, intent).setup().get();
        View send = form.findViewById(R.id.button_sendForm);
        EditText first = form.findViewById(R.id.editText_firstName), last = form.findViewById(R.id.editText_lastName),
                email = form.findViewById(R.id.editText_email);

        // With every field empty, both lines appear, name before email, each ending in a newline.
        send.performClick();
        String nameLine = "\u2022 Name is missing", emailLine = "\u2022 Email is not valid";
        assertTrue(latestDialogMessage().contains(nameLine + "\n" + emailLine));
        first.setText("David");
        // A last name of only spaces still counts as missing.
        last.setText("  ");
        email.setText("david@mail.com");
        send.performClick();
        assertTrue(latestDialogMessage().endsWith(nameLine + "\n"));
        last.setText("Sarah");
        email.setText("david@mail");
        send.performClick();
        assertTrue(latestDialogMessage().endsWith(emailLine + "\n"));

        email.setText("david@mail.com");
        ((Spinner) form.findViewById(R.id.spinner_hakdashaType)).setSelection(1);
        send.performClick();
        waitFor(() -> latestDialogMessage().equals(form.getString(R.string.form_complete_message)));
        // Reads the server's data file directly to see what was stored.
        String stored = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        assertTrue(stored.contains("heb.apps.sefirathaomer.request_hakdasha."));
        assertTrue(stored.contains("\"order_number\":\"ORDER-7\"") && stored.contains("\"sku\":\"hakdasha_day\""));
        assertTrue(stored.contains("\"hakdasha_text\":\"לרפואת David בן Sarah\""));
        // Dismissing the completion dialog finishes the form.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateElseDialogMessage() throws Exception {
        VersionMemory versionMemory = new VersionMemory(RuntimeEnvironment.getApplication());
        versionMemory.setFirstTime();
        // Version code 1 is what the server's value is compared against.
        versionMemory.setVersionCode(1);
        // The appended entry is the one the test expects the server to serve, and 2 is newer than
        // the stored 1.
        Files.writeString(data, "heb.apps.sefirathaomer.version={\"version_code\":2}\n", StandardOpenOption.APPEND);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the looper clock two seconds so delayed work posted on it can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String update = main.getString(R.string.update_message, main.getString(R.string.app_name));
        // A newer server version shows the update message naming the app.
        waitFor(() -> latestDialogMessage().equals(update));

        // A second appended entry with the same key, now equal to the stored version.
        Files.writeString(data, "heb.apps.sefirathaomer.version={\"version_code\":1}\n", StandardOpenOption.APPEND);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no newer version, the server's own dialog message is shown instead.
        waitFor(() -> latestDialogMessage().equals("A happy and blessed Omer count!"));
    }

    @Test
    public void donateOffersBothWaysAndReportsUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tries both donation ways, entries 0 and 1, in turn.
        for (int way = 0; way < 2; way++) {
            shadowOf(main).clickMenuItem(R.id.item_donate);
            AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, ways.getListView().getAdapter().getCount());
            ways.getListView().performItemClick(null, way, way);
            pay(main);
            // The paid flag is off, so each payment returns cancelled and a toast reports it.
            assertEquals(main.getString(R.string.donate_not_completed), ShadowToast.getTextOfLatestToast());
        }
    }
}
