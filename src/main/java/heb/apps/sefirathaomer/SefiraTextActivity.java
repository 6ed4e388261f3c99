package heb.apps.sefirathaomer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.sefira.table.GetSefiraDaysTask;
import heb.apps.sefirathaomer.sefira.table.SefiraDay;
import heb.apps.sefirathaomer.sefira.table.UpdateSefiraDayTask;
import heb.apps.sefirathaomer.settings.AssetFont;
import heb.apps.time.MyZmanimCalendar;
import heb.apps.util.AutoScrollDialog;
import heb.apps.util.AutoScrollManager;

import java.util.List;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

/**
 * This is an activity class that show the Sefira text of the current Jewish day
 * and make is able to scroll automatically, change the font size, etc.
 *
 */
public class SefiraTextActivity extends AppCompatActivity {

    /** The language manager of the activity. **/
    private LangManager lm;
    /**
     * The TextView that contains the Sefira text of the today Omer day and a
     * blessing to count the Sefira.
     **/
    private TextView tv;
    /**
     * The ScrollView of the TextView contains the text that may be too large
     * and the user will need to scroll to see it.
     **/
    private ScrollView sv;
    /**
     * The read Sefira day check box.
     **/
    private CheckBox cb_sefiraRead;
    /**
     * A boolean value defines whether to show the Nikud on Hebrew text. It is
     * true by default and if the user change it than the value changes to
     * false.
     **/
    private boolean showNikud = true;
    /**
     * The blessing of counting the Sefira. It is shared together with the
     * share message.
     **/
    private String sefiraBeraha = null;
    /**
     * The JewishCalendar instance that is used to find the today Jewish date.
     **/
    private JewishCalendar jewishCalendar = null;
    /**
     * The SefiraDay instance of the today Sefira day.
     **/
    private SefiraDay sefiraDay = null;
    /**
     * A float value that holds the last ScrollView Y position. This value is
     * used to determine whether the ActionBar should show and hide.
     **/
    private float lastScrollY = 0;
    /**
     * The ActionBar of the activity that may be hidden when the user scroll
     * down the text and will be able to show again when the user scrolls up the
     * text.
     **/
    private ActionBar mActionBar;
    /**
     * The AutoScrollManager instance that set the activity ScrollView to scroll
     * automatically and change the speed of the scrolling.
     **/
    private AutoScrollManager asm;
    /**
     * The MemorySettings instance is used to get the saved text appearance
     * arguments such as font size, align text method, and more.
     **/
    private MemorySettings ms;
    /**
     * The AdView object of the activity.
     **/
    private AdView adView;

    /**
     * The language resources are updated before setContentView, so the layout inflates with the
     * chosen locale.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the language manager with this activity.
        lm = new LangManager(this);

        // Change the locale language resources.
        // We have to call the method method every time we create a new
        // activity.
        lm.updateResources();

        // Add the flag to keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set the content view to the xml.
        setContentView(R.layout.activity_sefira_text);

        // Get the TextView and ScrollView instances from the xml.
        tv = (TextView) findViewById(R.id.textView1);
        sv = (ScrollView) findViewById(R.id.scrollView1);

        // Get the 'Read Sefira' CheckBox instance from the xml.
        cb_sefiraRead = (CheckBox) findViewById(R.id.checkBox_sefiraRead);

        // Get the AbView instance.
        adView = (AdView) findViewById(R.id.adView);

        // Get the current activity ActionBar instance.
        mActionBar = getSupportActionBar();

        // Initialize the AutoScrollManager instance.
        asm = new AutoScrollManager();

        // Initialize the MemorySettings instance.
        ms = new MemorySettings(this);

        // Set the ScrollView and the ActionBar to hide and show when the user
        // scroll down and up.
        if (ms.getHideMenuWhenScroll()) {
            // The scroll and click listeners are only registered here. A change to this setting
            // therefore takes effect the next time the activity is created.
            hideMenuWhenScroll();
        }

        // Set the text font according to the font the user choose from the
        // settings.
        final Typeface tf = AssetFont.getFont(this, ms.getFont());
        tv.setTypeface(tf);

        // Set the preferred activity text size.
        tv.setTextSize(ms.getTextSize());
        // Left gravity is applied only when the setting is on; otherwise the layout's own gravity
        // is kept.
        if (ms.getSaveAlignText()) {
            tv.setGravity(Gravity.LEFT);
        }

        // Set the text and the window colors according to the night mode
        // settings.
        int textColor = Color.BLACK;
        // Night mode pairs a black window background with near-white text. Otherwise the text is
        // black on the default background.
        if (ms.getSaveNigthMode()) {
            // Make the background black.
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            textColor = Color.parseColor("#F5FFFA");
        }
        tv.setTextColor(textColor);

        // Create an ad request.
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Load the adview with the ad request.
        adView.loadAd(adRequest);
    }

    /**
     * The date, location and Sefira text are reloaded on every resume. Returning to the activity
     * on a later day shows that day's Sefira.
     */
    protected void onResume() {
        super.onResume();

        // Update all data of this activity.
        updateData();
    }

    /**
     * This method updates the important data of this activity.
     **/
    private void updateData() {

        // Get the user location from the memory.
        final MemoryLocation ml = new MemoryLocation(this);
        // The location is read again each time, so a location changed in the settings is used on
        // the next resume.
        final GeoLocation city = ml.getLocation().getGeoLocation();

        // Create the MyZmanimCalendar instance with the user city
        // details.
        final MyZmanimCalendar mzc = new MyZmanimCalendar(city);

        // Get the current Jewish date.
        jewishCalendar = new JewishCalendar(mzc.getCalendar());

        // Load the today Sefira text.
        loadSefira();

        // Load the 'Read Sefira' CheckBox.
        loadSefiraReadCB();
    }

    /**
     * This method loads the existing state of the 'Read Sefira' CheckBox.
     **/
    private void loadSefiraReadCB() {

        // Disable the CheckBox.
        cb_sefiraRead.setEnabled(false);

        // Load the SefiraDay that within the date of this activity
        // Jewish calendar.
        final GetSefiraDaysTask gsdt = new GetSefiraDaysTask();
        gsdt.setOnGetSefiraDaysListener(new GetSefiraDaysTask.OnGetSefiraDaysListener() {

            @Override
            public void onGetSefiraDays(final List<SefiraDay> sefiraDays) {

                // Find the today Omer day.
                final int currentDayOmer = jewishCalendar.getDayOfOmer();

                // Find the today SefiraDay and get its state and do the
                // desire action.
                for (int i = 0; i < sefiraDays.size(); i++) {

                    final SefiraDay sefiraDay = sefiraDays.get(i);
                    final int dayOfOmer = sefiraDay.findDayOfOmer();

                    // If no stored day matches today, sefiraDay stays null and the CheckBox stays
                    // disabled, so the click listener never runs without a day.
                    if (currentDayOmer == dayOfOmer) {

                        // Set the Activity current SefirsDay.
                        SefiraTextActivity.this.sefiraDay = sefiraDay;

                        // Get the present state of the Sefira day.
                        final boolean isChecked = sefiraDay.isSefiraRead();

                        // Check the CheckBox according to the previous state.
                        cb_sefiraRead.setChecked(isChecked);

                        // Load the click listener of the CheckBox.
                        loadCBClick();

                        // Break from the loop.
                        break;
                    }
                }
            }
        });

        gsdt.start(this, jewishCalendar.getGregorianCalendar().getTime());
    }

    /**
     * This method loads the click listener of the CheckBox.
     **/
    private void loadCBClick() {

        // Set the CheckBox state change listener.
        cb_sefiraRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                // Disable the CheckBox.
                cb_sefiraRead.setEnabled(false);

                // sefiraDay is non-null here, because the listener is only attached after a
                // matching day was found.
                sefiraDay.setSefiraRead(isChecked);

                // Update the SefiraDay in the table.
                final UpdateSefiraDayTask usdt = new UpdateSefiraDayTask();
                // The CheckBox stays disabled until the write finishes, so a second toggle cannot
                // start an overlapping update.
                usdt.setOnUpdateSefiraDayListener(new UpdateSefiraDayTask.OnUpdateSefiraDayListener() {

                    @Override
                    public void onSefiraDayUpdated() {

                        // Enable the CheckBox again.
                        cb_sefiraRead.setEnabled(true);
                    }
                });

                usdt.start(SefiraTextActivity.this, jewishCalendar.getGregorianCalendar().getTime(), sefiraDay);
            }

        });

        // Enable the CheckBox.
        cb_sefiraRead.setEnabled(true);
    }

    /**
     * This method load the Sefira and set it in the TextView.
     **/
    private void loadSefira() {

        // Get the today Sefira text and set it in the TextView.
        final GetSefiraTask gst = new GetSefiraTask();
        gst.setOnGetSefiraListener(new GetSefiraTask.OnGetSefiraListener() {

            @Override
            public void onGetSefira(final CharSequence sefiraText, final String beraha) {

                // A null text means today is not an Omer day. The dialog cannot be cancelled, so
                // the only way out is the exit button, which finishes the activity.
                if (sefiraText == null) {

                    // Create a dialog message box that will show the user to
                    // exit from the application.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(SefiraTextActivity.this);
                    // Set the dialog properties.
                    dialog.setMessage(R.string.no_sefira_today_message);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Finish the activity and exit from the
                            // application.
                            SefiraTextActivity.this.finish();
                        }
                    });

                    // Show the dialog.
                    dialog.create().show();

                } else {

                    // Update the Sefira beraha.
                    sefiraBeraha = beraha;

                    // Set the today Sefira text in the TextView.
                    tv.setText(sefiraText);
                }
            }
        });

        // The current showNikud value is passed each time, so the Nikud menu item reloads the text
        // through this method.
        gst.startGetSefiraTextWithDialog(this, jewishCalendar, showNikud);
    }

    /**
     * This method is used to set the TextView OnClickListener method to show or
     * hide the ActionBar according to the present state.
     **/
    private void hideMenuWhenScroll() {
        // Setup the OnScrollChanged listener and hide the ActionBar when the
        // user scroll down and show it when he scroll up.
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                final float y = sv.getScrollY();

                // Checks if the ActionBar is showing.
                final boolean isShowing = mActionBar.isShowing();

                // Scrolling down hides the ActionBar, except while auto scroll is running.
                // Reaching the top, or scrolling up while hidden, shows it again.
                if (y > lastScrollY && isShowing && !asm.isScrolling()) {
                    mActionBar.hide();
                } else if (y == 0 || (y < lastScrollY && !isShowing)) {
                    mActionBar.show();
                }

                // Update the last Y coordinate.
                lastScrollY = y;
            }
        });

        // Setup a click listener on the text to hide and show the
        // ActionBar.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Checks if the ActionBar is showing.
                final boolean isShowing = mActionBar.isShowing();

                // Hide the ActionBar if it is showing and show is when is
                // hidden.
                if (isShowing) {
                    mActionBar.hide();
                } else {
                    mActionBar.show();
                }
            }
        });
    }

    /**
     * The AdView is released before the activity's own teardown.
     */
    @Override
    public void onDestroy() {

        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * This method shows a message in a small "Toast" popup box in the user
     * screen.
     **/
    private void showMessageBox(final String text) {
        // The application context is used, so the toast is not tied to this activity's window.
        final Toast mt = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        mt.show();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Load the menu XML.
        getMenuInflater().inflate(R.menu.show_text, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int id = item.getItemId();

        // Cases that end with break fall through to the superclass call at the end; only the home
        // item returns true directly.
        switch (id) {

            // On Back button item is pressed.
            case android.R.id.home:
                this.finish();
                return true;

            // On Share item is pressed.
            case R.id.item_shareSefira:

                // Create a Share Intent.
                final Intent intent = new Intent(Intent.ACTION_SEND);

                // Get this app Google Play link.
                final String thisAppGooglePlayLink = getString(R.string.google_play_app) + getPackageName();

                // Get the share message.
                String shareText = getString(R.string.share_message) + "\n" + thisAppGooglePlayLink;

                // Check if the Sefira beraha was declared and add it to the
                // Sefira text that will be shared.
                if (sefiraBeraha != null) {
                    // The blessing goes first, followed by a blank line, then the share message
                    // and the store link. It is added only after a Sefira text has loaded.
                    shareText = sefiraBeraha + "\n\n" + shareText;
                }

                // Get the share title.
                final String shareTitle = getString(R.string.share) + " " + getString(R.string.app_name);

                // Put the Sefira text in the Share Intent as the text that
                // will be shared to other applications.
                intent.putExtra(Intent.EXTRA_TEXT, shareText);

                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, shareTitle));
                break;

            // When Nikud show/hide item is pressed.
            case R.id.item_nikud:

                // The menu title always names the opposite action of the current showNikud state.
                if (showNikud) {

                    showMessageBox(getString(R.string.hiding_nikud));

                    // Change the menu item name.
                    item.setTitle(R.string.show_nikud);
                    showNikud = false;

                } else {

                    showMessageBox(getString(R.string.showing_nikud));

                    // Change the menu item name.
                    item.setTitle(R.string.hide_nikud);
                    showNikud = true;
                }

                // Reload the Sefira text.
                loadSefira();

                break;

            // When auto scroll item is pressed.
            case R.id.item_auto_scroll:

                // Checks if the ScrollView is scrolling.
                if (asm.isScrolling()) {

                    // Stop scrolling the ScrollView.
                    asm.stop();

                    // Change the menu item name.
                    item.setTitle(this.getString(R.string.start_auto_scroll));

                    // Show a small "toast" message about stopping the
                    // auto scroll option.
                    final Toast mt = Toast.makeText(getApplicationContext(), this.getString(R.string.auto_scroll_stop_message), Toast.LENGTH_SHORT);
                    mt.show();

                } else {
                    // Create an AutoScrollDialog AlertDialog object for
                    // set the auto scroll speed.
                    final AutoScrollDialog asd = new AutoScrollDialog(this);
                    asd.setOnSetValueListener(new AutoScrollDialog.OnSetValueListener() {
                        @Override
                        public void onSetValue(final int scrollSpeedValue) {

                            // Calculate the delay time to figure it the delay
                            // should be high or low according to the
                            // AutoScrollDialog SeekBar progress.
                            final int millisScrollPx = (20 - scrollSpeedValue) * 2 + 2;

                            // Start the auto scroll with giving the milis to
                            // delay.
                            asm.start(sv, millisScrollPx);

                            // Change the button title.
                            item.setTitle(R.string.stop_auto_scroll);
                        }
                    });

                    // Show the dialog.
                    asd.create().show();
                }
                break;
        }

        // Handled items other than home still pass through the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A configuration change can reset the locale, so the chosen language is applied again.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Update the language resources again.
        lm.updateResources();
    }
}
