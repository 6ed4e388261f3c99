/*
 * Collects a dedication request in a form and sends it to a server. onCreate reads the order
 * number and SKU from the starting Intent into a RequestHakdasha and fills the two spinners; a tap
 * on the send button validates the name and email fields, builds the dedication text from the
 * spinners and names, completes the same RequestHakdasha and passes it to SendRequestHakdashaTask.
 * A successful send shows a confirmation dialog whose dismissal finishes the activity, and invalid
 * data shows an error dialog listing each problem.
 */
package heb.apps.server.hakdashot;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;
import heb.apps.util.HebrewChar;

public class SendRequestHakdashaActivity extends AppCompatActivity implements View.OnClickListener {
    protected LangManager langManager;

    protected ScrollView sv;
    protected EditText et_firstName, et_lastName, et_email, et_note;
    protected Spinner sp_hakdashotType, sp_boyGirl;
    protected Button bt_sendForm;
    /**
     * Filled in two steps: order number and SKU in onCreate, then text, package, email and note in
     * onClick.
     */
    protected RequestHakdasha requestHakdasha = null;

    public static final String EXTRA_ORDER_NUMBER = "order_number";
    public static final String EXTRA_SKU = "sku";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lang manager
        langManager = new LangManager(this);
        // Runs before setContentView, so the layout is inflated after LangManager has updated the
        // resources.
        langManager.updateResources();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);// back icon

        setContentView(R.layout.activity_send_request_hakdasha);

        sv = (ScrollView) findViewById(R.id.scrollView1);
        sp_hakdashotType = (Spinner) findViewById(R.id.spinner_hakdashaType);
        sp_boyGirl = (Spinner) findViewById(R.id.spinner_boyGirl);
        et_firstName = (EditText) findViewById(R.id.editText_firstName);
        et_lastName = (EditText) findViewById(R.id.editText_lastName);
        et_email = (EditText) findViewById(R.id.editText_email);
        et_note = (EditText) findViewById(R.id.editText_notes);
        bt_sendForm = (Button) findViewById(R.id.button_sendForm);

        requestHakdasha = new RequestHakdasha();

        // The activity must be started with extras, since getExtras() returns null otherwise and
        // the next line throws; a missing key only gives a null string.
        Bundle extras = getIntent().getExtras();
        String orderNumber = extras.getString(EXTRA_ORDER_NUMBER);
        String sku = extras.getString(EXTRA_SKU);
        requestHakdasha.setOrderNumber(orderNumber);
        requestHakdasha.setSku(sku);

        // Each displayed array must list its items in the same order and count as the matching
        // Hebrew array read in onClick, because the selected position indexes that array.
        ArrayAdapter<CharSequence> adapterHakdashotType = ArrayAdapter
                .createFromResource(this, R.array.hakdasha_types,
                        R.layout.spinner_textview);

        sp_hakdashotType.setAdapter(adapterHakdashotType);

        ArrayAdapter<CharSequence> adapterBoyGirl = ArrayAdapter
                .createFromResource(this, R.array.boy_girl,
                        R.layout.spinner_textview);

        sp_boyGirl.setAdapter(adapterBoyGirl);

        bt_sendForm.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // back is disabled
    }

    @Override
    public void onClick(View v) {
        String InvalidData = checkInvalidData();

        // checkInvalidData returns an empty string exactly when every check passed.
        if (InvalidData.equals("")) {

            // get string array from resource

            Resources res = getResources();

            String[] sendHakdashaTypes = res
                    .getStringArray(R.array.send_hakdasha_hebrew_types);
            String[] sendBoyGirl = res
                    .getStringArray(R.array.send_boy_girl_hebrew);

            // Joined with single spaces as type, first name, boy/girl word, last name; for example
            // type "T", names A and B and word "W" give "T A W B".
            String hakdashaText = sendHakdashaTypes[sp_hakdashotType
                    .getSelectedItemPosition()]
                    + " "
                    + et_firstName.getText().toString()
                    + " "
                    + sendBoyGirl[sp_boyGirl.getSelectedItemPosition()]
                    + " "
                    + et_lastName.getText().toString();

            String appPackage = getPackageName();
            String emailAddress = et_email.getText().toString();
            String note = et_note.getText().toString();

            requestHakdasha.setHakdashaText(hakdashaText);
            requestHakdasha.setAppPackage(appPackage);
            requestHakdasha.setEmailAddress(emailAddress);
            requestHakdasha.setNote(note);

            // A new task is made on every valid tap, and its listener is set before
            // sendRequestHakdasha so the sent callback can reach it.
            SendRequestHakdashaTask srht = new SendRequestHakdashaTask(this);
            srht.setOnSendRequestHakdashaListener(new SendRequestHakdashaTask.OnSendRequestHakdashaListener() {
                @Override
                public void onRequestHakdashaSent(RequestHakdasha requestHakdasha) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            SendRequestHakdashaActivity.this);
                    dialog.setTitle(R.string.form_complete_title);

                    dialog.setMessage(R.string.form_complete_message);
                    dialog.setIcon(R.drawable.ic_action_tick);
                    // Any dismissal, including the OK button whose null listener just closes the
                    // dialog, finishes the activity.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // when finish

                            finish();
                        }
                    });
                    dialog.setPositiveButton(android.R.string.ok, null);

                    dialog.create().show();
                }

                @Override
                public void onError(ErrorResult errorResult) {

                }
            });

            srht.sendRequestHakdasha(requestHakdasha);
        } else {
            // The message is the invalid_data string, a blank line, then one bullet line per
            // failed check.
            String message = getString(R.string.invalid_data) + "\n\n"
                    + InvalidData;

            AlertDialog.Builder dialog = new AlertDialog.Builder(SendRequestHakdashaActivity.this);
            dialog.setTitle(R.string.error);
            dialog.setMessage(message);
            dialog.setIcon(R.drawable.ic_action_cancel);
            dialog.setPositiveButton(android.R.string.ok, null);

            dialog.create().show();
        }

    }

    private String checkInvalidData() {
        StringBuilder InvalidDataLog = new StringBuilder();

        // check name
        String firstName = et_firstName.getText().toString();
        String lastName = et_lastName.getText().toString();

        // Only space characters are removed, so a name made of spaces counts as empty, while one
        // holding tabs or other whitespace passes.
        if (firstName.replace(" ", "").equals("")
                || lastName.replace(" ", "").equals("")) {
            InvalidDataLog.append("\u2022 ");
            InvalidDataLog.append(getString(R.string.name));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_name));
            InvalidDataLog.append("\n");
        }

        // check email
        String email = et_email.getText().toString();

        // Both checks always run, so a blank name together with a bad email reports two bullet
        // lines.
        if (!isValidEmail(email)) {
            InvalidDataLog.append("\u2022 ");
            InvalidDataLog.append(getString(R.string.email));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_email));
            InvalidDataLog.append("\n");
        }

        return InvalidDataLog.toString();
    }

    /**
     * method is used for checking valid email id format.
     *
     * @return boolean true for valid false for invalid
     */
    private static boolean isValidEmail(String email) {
        String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        return email.matches(EMAIL_REGEX)
                && !(HebrewChar.containHebrewChars(email));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the chosen language after a configuration change, which can replace the locale
        // in the resources.
        langManager.updateResources();

    }

}
