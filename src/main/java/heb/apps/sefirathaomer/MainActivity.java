/*
 * Home screen that shows today's Hebrew date for the saved location and opens the counting text,
 * table, settings and help screens from four tiles. It also wires the server-backed features
 * (messages, dedications, donations, update checks and dialog messages) and an ad banner. onCreate
 * applies the saved language before inflating the layout and starts message and dedication loading
 * at once. The first-run and version check waits until the shared header view has loaded. The
 * update check runs only when the version is unchanged, and dialog messages load only when no
 * update is needed. Request codes connect each startActivityForResult call to onActivityResult.
 */
package heb.apps.sefirathaomer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.hakdashot.MySendRequestHakdashaActivity;
import heb.apps.sefirathaomer.help.ContactUsDialog;
import heb.apps.sefirathaomer.help.HelpActivity;
import heb.apps.sefirathaomer.init.InitActivity;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.RateUsMemory;
import heb.apps.sefirathaomer.memory.VersionMemory;
import heb.apps.sefirathaomer.sefira.table.SefiraTableActivity;
import heb.apps.sefirathaomer.settings.ReminderManager;
import heb.apps.sefirathaomer.settings.SettingsActivity;
import heb.apps.server.dialog.messages.DialogMessage;
import heb.apps.server.dialog.messages.DialogMessagesManager;
import heb.apps.server.donate.DonateManager;
import heb.apps.server.hakdashot.BuyHakdashaManager;
import heb.apps.server.hakdashot.Hakdasha;
import heb.apps.server.hakdashot.HakdashaPlan;
import heb.apps.server.hakdashot.HakdashotManager;
import heb.apps.server.hakdashot.HakdashotView;
import heb.apps.server.hakdashot.SendRequestHakdashaIntent;
import heb.apps.server.messages.Message;
import heb.apps.server.messages.MessagesManager;
import heb.apps.server.messages.MessagesView;
import heb.apps.server.updates.CheckUpdateManager;
import heb.apps.server.updates.ResultUpdateInfo;
import heb.apps.time.MyZmanimCalendar;
import heb.apps.util.HebrewAppsViewLoader;
import heb.apps.util.HtmlSupport;
import heb.apps.widget.ImageTextView;

import java.util.ArrayList;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to route results: the first two go to DonateManager
     * through setBillingRequestCodes, the third to BuyHakdashaManager, and the fourth to settings.
     */
    private static final int GOOGLE_PLAY_REQUEST_CODE = 0;
    private static final int PAYPAL_REQUEST_CODE = 1;
    private static final int HAKDASHOT_REQUEST_CODE = 2;
    private static final int SETTINGS_REQUEST_CODE = 3;

    private RelativeLayout rl_main;
    private TextView tv_date;
    private MessagesView mv_messages;
    private HakdashotView hv_hakdashot;
    private ImageTextView itv_todaySefira, itv_sefiraTable, itv_helpAndAbout,
            itv_settings;
    private AdView adView;

    private DonateManager donateManager;
    private BuyHakdashaManager buyHakdashaManager;
    private MessagesManager messagesManager;
    private HakdashotManager hakdashotManager;
    private CheckUpdateManager checkUpdateManager;
    private DialogMessagesManager dialogMessagesManager;
    private LangManager langManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources must be switched to the saved language before setContentView, so the inflated
        // layout uses the right strings.
        langManager = new LangManager(this);
        langManager.updateResources();

        // Keeps the screen awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        rl_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);

        tv_date = (TextView) findViewById(R.id.textView_date);
        mv_messages = (MessagesView) findViewById(R.id.messagesView);
        hv_hakdashot = (HakdashotView) findViewById(R.id.hakdashotView);
        itv_todaySefira = (ImageTextView) findViewById(R.id.imageTextView_todaySefira);
        itv_sefiraTable = (ImageTextView) findViewById(R.id.imageTextView_sefiraTable);
        itv_helpAndAbout = (ImageTextView) findViewById(R.id.imageTextView_helpAndAbout);
        itv_settings = (ImageTextView) findViewById(R.id.imageTextView_settings);
        adView = (AdView) findViewById(R.id.adView);


        // checkFirstTime runs only after the header view finishes loading, so a setup screen or
        // what's-new dialog opens after that load.
        HebrewAppsViewLoader.loadHebrewAppsView(this, rl_main, new HebrewAppsViewLoader.OnLoadFinishListener() {
            @Override
            public void onLoadFinished() {
                checkFirstTime();
            }
        });

        itv_todaySefira.setOnClickListener(this);
        itv_sefiraTable.setOnClickListener(this);
        itv_helpAndAbout.setOnClickListener(this);
        itv_settings.setOnClickListener(this);

        // Server features start on every creation, apart from the first-run and version check.
        loadServerLibs();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Reschedules the next reminder alarm each time this activity is created.
        ReminderManager.updateNextAlarm(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the date on every resume, so a day change while the app is in the background
        // shows on return.
        updateDate();
    }

    /**
     * Builds a JewishCalendar from the calendar that MyZmanimCalendar makes for the saved
     * location; HebrewDateFormatter prints Hebrew letters when the app language is Hebrew and
     * transliterated text otherwise.
     */
    private void updateDate() {
        MemoryLocation ml = new MemoryLocation(this);
        GeoLocation city = ml.getLocation().getGeoLocation();

        MyZmanimCalendar mzc = new MyZmanimCalendar(city);
        JewishCalendar jc = new JewishCalendar(mzc.getCalendar());
        HebrewDateFormatter hdf = new HebrewDateFormatter();
        hdf.setHebrewFormat(langManager.getLang().isHebrew());
        String jewishDate = hdf.format(jc);
        tv_date.setText(jewishDate);
    }

    private void checkFirstTime() {
        // Fallback value used only when the package lookup throws.
        int currentVersionCode = 1;
        try {
            PackageInfo pi = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            currentVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VersionMemory versionMemory = new VersionMemory(this);
        // First run: stores the current version and opens the setup screen, and the update check
        // is skipped for this launch.
        if (versionMemory.isFirstTime()) {
            versionMemory.setFirstTime();
            versionMemory.setVersionCode(currentVersionCode);
            startActivity(new Intent(this, InitActivity.class));
        } else {
            // Any change in version code shows the what's-new dialog and stores the new code. For
            // example, stored 5 and current 6 gives the dialog; on the next launch 6 equals 6, so
            // the update check runs instead.
            if (currentVersionCode != versionMemory.getVersionCode()) {


                WhatsNewDialog wnd = new WhatsNewDialog(this);
                wnd.create().show();
                versionMemory.setVersionCode(currentVersionCode);
            } else {
                loadAppUpdateServerLib();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case handles its own item, and every path then reaches super, whose result is
        // returned.
        switch (item.getItemId()) {
            case R.id.item_contactUs:
                ContactUsDialog cad = new ContactUsDialog(this);
                cad.show();
                break;
            case R.id.item_share:
                // The shared text is the share message plus a store link made by appending the
                // package name to a URL-prefix resource.
                Intent intent = new Intent(Intent.ACTION_SEND);

                String title = getString(R.string.share) + " - "
                        + getString(R.string.app_name);
                String thisAppGooglePlayLink = getString(R.string.google_play_app)
                        + getPackageName();
                String text = getString(R.string.share_message) + "\n"
                        + thisAppGooglePlayLink;
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                this.startActivity(Intent.createChooser(intent, title));
                break;
            case R.id.item_hakdashot:
                // Both managers used here are created in loadServerLibs during onCreate.
                buyHakdashaManager.showHakdashotDialog();
                break;
            case R.id.item_donate:
                donateManager.openDonateDialogs();
                break;
            case R.id.item_moreApps:
                Uri hebAppsUri = Uri
                        .parse(getString(R.string.hebrew_apps_google_play_page));
                Intent i = new Intent(Intent.ACTION_VIEW, hebAppsUri);
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The two tiles that show counting content first check whether today falls in the Omer;
        // settings uses startActivityForResult so the date is refreshed when it returns.
        switch (v.getId()) {
            case R.id.imageTextView_todaySefira:
                if (!checkShowDialogNoSefira()) {
                    intent = new Intent(this, SefiraTextActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.imageTextView_sefiraTable:
                if (!checkShowDialogNoSefira()) {
                    intent = new Intent(this, SefiraTableActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.imageTextView_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                break;
            case R.id.imageTextView_helpAndAbout:
                intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true after showing the no-counting-today dialog, and callers then open nothing; it
     * uses the same location-based calendar as updateDate, where -1 means outside the Omer.
     */
    private boolean checkShowDialogNoSefira() {
        boolean showDialog = false;
        MemoryLocation ml = new MemoryLocation(this);
        GeoLocation city = ml.getLocation().getGeoLocation();
        MyZmanimCalendar mzc = new MyZmanimCalendar(city);
        JewishCalendar jc = new JewishCalendar(mzc.getCalendar());

        if (jc.getDayOfOmer() == -1) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.no_sefira_today_message);
            dialog.setCancelable(false);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.create().show();
            showDialog = true;
        }

        return showDialog;
    }

    /**
     * Back shows an exit dialog with a rate button until that button has been clicked once, as
     * recorded in RateUsMemory; after that, back exits directly.
     */
    @Override
    public void onBackPressed() {
        final RateUsMemory rum = new RateUsMemory(getApplicationContext());

        if (!rum.isRateUsClicked()) {
            String rateUsMessage = getString(R.string.rate_start_message)
                    + " '" + getString(R.string.app_name) + "' "
                    + getString(R.string.rate_end_message) + ".";
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setTitle(getString(R.string.exit));
            builder.setMessage(rateUsMessage);
            builder.setIcon(R.drawable.ic_action_star_y);
            // The button label is made red by an HTML font tag turned into a Spanned.
            String rateUsStr = "<font color='#FF0000'>"
                    + getString(R.string.rate) + "!</font>";
            Spanned rateUsText = HtmlSupport.fromHtml(rateUsStr);
            builder.setPositiveButton(rateUsText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Recorded before the store is opened, so the prompt no longer appears
                            // even if the store fails to open.
                            rum.setRateUsMemoryClicked();
                            openMarket(getPackageName());
                        }
                    });

            builder.setNeutralButton(getString(R.string.exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish followed by System.exit(0) ends the whole process, not just
                            // this activity.
                            finish();
                            System.exit(0);

                        }
                    });
            builder.create().show();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * The store URI is a prefix resource plus the package name; if no app can handle it, a short
     * error toast is shown instead of letting the exception escape.
     */
    private void openMarket(String appPackage) {
        final Uri uri = Uri.parse(getString(R.string.market_app)
                + appPackage);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.error_market),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Each billing manager returns false when it does not consume the result, and the result
        // then goes to super.
        if (requestCode == GOOGLE_PLAY_REQUEST_CODE) {
            if (!donateManager.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == PAYPAL_REQUEST_CODE) {
            // The PayPal result is always handed to DonateManager, with no fallback to super.
            donateManager.onPaypalResult(resultCode, data);
        }
        if (requestCode == HAKDASHOT_REQUEST_CODE) {
            if (!buyHakdashaManager.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // A return from settings recomputes the date from whatever location and language are
            // now saved.
            updateDate();
        }
    }

    private void loadServerLibs() {
        // The messages view becomes visible only once messages have arrived.
        messagesManager = new MessagesManager(this);
        messagesManager
                .setOnLoadMessagesListener(new MessagesManager.OnLoadMessagesListener() {
                    @Override
                    public void onMessagesLoaded(ArrayList<Message> messages) {
                        mv_messages.loadMessages(messages);
                        mv_messages.setVisibility(View.VISIBLE);
                    }


                });
        messagesManager.startLoadMessages();

        // The same key string resource is given to both the donation and the dedication managers.
        String base64EncodedPublicKey = getString(R.string.base64_encoded_public_key);
        donateManager = new DonateManager(this,base64EncodedPublicKey);
        // Initialised first, then told the request codes its billing flows should use.
        donateManager.initilaze();
        donateManager.setBillingRequestCodes(GOOGLE_PLAY_REQUEST_CODE, PAYPAL_REQUEST_CODE);

        buyHakdashaManager = new BuyHakdashaManager(this, base64EncodedPublicKey);
        // After a successful dedication purchase, opens the request screen with the order number
        // and the plan's SKU.
        buyHakdashaManager.setOnBuyHakdashaSuccesfullyListener(new BuyHakdashaManager.OnBuyHakdashaSuccesfullyListener() {
            @Override
            public void OnBuyHakdashaSuccesfully(HakdashaPlan hakdashaPlan, String orderNumber) {
                SendRequestHakdashaIntent srhi = new SendRequestHakdashaIntent(MainActivity.this, MySendRequestHakdashaActivity.class);
                srhi.putExtraOrderNumber(orderNumber);
                srhi.putExtraSku(hakdashaPlan.getSku());
                startActivity(srhi);
            }
        });
        // Passes HAKDASHOT_REQUEST_CODE so purchase results come back through onActivityResult.
        buyHakdashaManager.startSetup(this, HAKDASHOT_REQUEST_CODE);
        hakdashotManager = new HakdashotManager(this);
        // Loaded dedications are shown and also handed to the purchase manager for its dialog. The
        // view then becomes clickable to open that same dialog, which the menu item also uses.
        hakdashotManager.setOnLoadHakdashotListener(new HakdashotManager.OnLoadHakdashotListener() {
            @Override
            public void onHakdashotLoaded(ArrayList<Hakdasha> hakdashot) {
                hv_hakdashot.loadHakdashot(hakdashot);
                hv_hakdashot.setVisibility(View.VISIBLE);
                buyHakdashaManager.setHakdashot(hakdashot);
                hv_hakdashot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyHakdashaManager.showHakdashotDialog();
                    }
                });
            }
        });
        hakdashotManager.startLoadHakdashot();

    }

    /**
     * Called only from checkFirstTime when the version is unchanged. A server dialog message is
     * requested only when no update is needed, so it never competes with the update dialog.
     */
    private void loadAppUpdateServerLib() {
        checkUpdateManager = new CheckUpdateManager(this);
        checkUpdateManager
                .setOnNeedUpdateListener(new CheckUpdateManager.OnNeedUpdateListener() {
                    @Override
                    public void onResultUpdateInfo(
                            ResultUpdateInfo resultUpdateInfo) {
                        if (resultUpdateInfo.isNeedUpdate()) {
                            checkUpdateManager.showUpdateDialog(resultUpdateInfo);
                        } else {
                            loadDialogMessagesServerLib();
                        }

                    }

                });
        String appName = getString(R.string.app_name);
        checkUpdateManager.startCheckUpdate(appName);
    }

    private void loadDialogMessagesServerLib() {
        dialogMessagesManager = new DialogMessagesManager(this);
        dialogMessagesManager
                .setOnLoadMessagesListener(new DialogMessagesManager.OnLoadDialogMessageListener() {
                    @Override
                    public void onDialogMessageLoaded(DialogMessage dialogMessage) {
                        // Each loaded dialog message is shown through the same manager that loaded
                        // it.
                        dialogMessagesManager.showDialogMessage(dialogMessage);
                    }

                });
        dialogMessagesManager.startLoadDialogMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view is checked for null; both billing managers are created in loadServerLibs
        // during onCreate and released here.
        if (adView != null) {
            adView.destroy();
        }
        donateManager.destroy();
        buyHakdashaManager.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language, so resources keep it when the configuration changes
        // without the activity being recreated.
        langManager.updateResources();
    }

}
