/*
 * Shows the 49 days of the Omer as a 7-by-7 grid of day cells and lets the user mark each day's
 * count as read. Each resume clears the table and starts GetSefiraDaysTask; its listener stores
 * the returned day list and builds the rows, so the list is in place before any cell exists. Each
 * cell's view id is its index into that list, which is how the click handlers find the day behind
 * a tapped cell. Tapping or long-pressing a cell opens a day dialog whose checkbox saves the read
 * flag through UpdateSefiraDayTask and then refreshes the cell.
 */
package heb.apps.sefirathaomer.sefira.table;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.settings.AssetFont;
import heb.apps.time.MyZmanimCalendar;

import java.util.Calendar;
import java.util.List;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

public class SefiraTableActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private TableLayout tl_sefira;
    public static final int NUM_OF_DAYS_IN_WEEK = 7;
    public static final int NUM_OF_WEEKS_IN_OMER = 7;

    /**
     * Cells in the same order as sefiraDays; the index is week * 7 + day in week.
     */
    private SefiraDayView[] sdvs;
    private LangManager lm;
    /**
     * Last day dialog shown, kept so onPause can cancel it while it is still showing.
     */
    private AlertDialog openDialog = null;
    /**
     * Filled by the load task's callback and null until the first load finishes; it must hold at
     * least 49 days for buildTableViews.
     */
    private List<SefiraDay> sefiraDays = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lm = new LangManager(this);
        lm.updateResources();

        setContentView(R.layout.activity_sefira_table);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        tl_sefira = (TableLayout) findViewById(R.id.tableLayout_sefira);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that read flags changed elsewhere are shown.
        updateData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps a dialog from staying attached to a window that is going away.
        if(openDialog != null && openDialog.isShowing())
            openDialog.cancel();
    }

    private void updateData(){
        // Clears the old rows first; otherwise each resume would append another 7 rows under the
        // previous ones.
        tl_sefira.removeAllViews();

        GetSefiraDaysTask gsdt = new GetSefiraDaysTask();
        gsdt.setOnGetSefiraDaysListener(new GetSefiraDaysTask.OnGetSefiraDaysListener() {
            @Override
            public void onGetSefiraDays(List<SefiraDay> sefiraDays) {
                SefiraTableActivity.this.sefiraDays = sefiraDays;
                buildTableViews();
            }
        });

        // Loads relative to the current time; the table itself is built only in the callback
        // above.
        gsdt.startWithDialog(this, Calendar.getInstance().getTime());
    }

    private void buildTableViews(){
        TableRow[] trs_days = new TableRow[NUM_OF_WEEKS_IN_OMER];
        sdvs = new SefiraDayView[NUM_OF_WEEKS_IN_OMER * NUM_OF_DAYS_IN_WEEK];

        MemoryLocation ml = new MemoryLocation(this);
        GeoLocation city = ml.getLocation().getGeoLocation();
        MyZmanimCalendar mzc = new MyZmanimCalendar(city);
        JewishCalendar jc = new JewishCalendar(mzc.getCalendar());
        // Today's Omer day, from the Jewish date at the saved location, used to highlight the
        // matching cell; outside the Omer no cell matches.
        int currentDayOfOmer = jc.getDayOfOmer();
        boolean isHebrew = lm.getLang().isHebrew();

        MemorySettings ms = new MemorySettings(this);
        Typeface tf = AssetFont.getFont(this, ms.getFont());

        for (int i = 0; i < trs_days.length; i++) {
            TableRow tr_days = new TableRow(this);
            trs_days[i] = tr_days;

            for (int k = 0; k < NUM_OF_DAYS_IN_WEEK; k++) {
                SefiraDayView sdv = new SefiraDayView(this);

                // Row-major index: for example, week i=2 and day k=3 give 2*7+3 = 17, the 18th
                // day.
                int sdvPosition = (i*NUM_OF_DAYS_IN_WEEK)+k;

                sdvs[sdvPosition] = sdv;

                SefiraDay sefiraDay = sefiraDays.get(sdvPosition);
                // The id doubles as the index into sefiraDays for onClick and onLongClick.
                sdv.setId(sdvPosition);
                sdv.setBackgroundResource(R.drawable.cell_shape_selection);
                sdv.setJewishDateTextColor(Color.BLUE);
                sdv.setJewishDateTextTypeface(tf);
                sdv.setDate(sefiraDay.getDate());
                sdv.setSefiraRead(sefiraDay.isSefiraRead());

                int dayOfOmer = sefiraDay.findDayOfOmer();

                sdv.setDayOfOmer(dayOfOmer);
                if(currentDayOfOmer == dayOfOmer)
                    sdv.setSelected(true);

                sdv.setOnClickListener(this);
                sdv.setOnLongClickListener(this);

                TableRow.LayoutParams lp_dcv = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                // Equal weights split the row width evenly among the 7 cells.
                lp_dcv.weight = 1;

                // For Hebrew, each new cell is inserted at the front, so day 1 ends up on the
                // right and the week reads right to left.
                if(isHebrew)
                    tr_days.addView(sdv, 0, lp_dcv);
                else
                    tr_days.addView(sdv, lp_dcv);
            }

            TableLayout.LayoutParams lp_trDays = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 for every row spreads the 7 rows evenly over the table height.
            lp_trDays.weight = 1;
            tl_sefira.addView(tr_days, lp_trDays);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen language to the resources after a configuration change.
        lm.updateResources();
    }

    private void onSefiraDateViewClick(final SefiraDayView sdv, final SefiraDay sefiraDay){
        SefiraDayInfoDialog sdid = new SefiraDayInfoDialog(this, sefiraDay);
        sdid.setOnCheckBoxSefiraReadChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The checkbox stays disabled until the save finishes, so a second toggle can't
                // start another write for the same day meanwhile.
                buttonView.setEnabled(false);
                // The in-memory day is changed before the write, and this same object is what the
                // task stores.
                sefiraDay.setSefiraRead(isChecked);
                UpdateSefiraDayTask usdt = new UpdateSefiraDayTask();
                usdt.setOnUpdateSefiraDayListener(new UpdateSefiraDayTask.OnUpdateSefiraDayListener() {
                    @Override
                    public void onSefiraDayUpdated() {
                        // The cell is refreshed only after the background write returns.
                        sdv.setSefiraRead(sefiraDay.isSefiraRead());
                        buttonView.setEnabled(true);
                    }
                });

                // Each change starts a new task, since an AsyncTask instance runs only once.
                usdt.start(SefiraTableActivity.this, Calendar.getInstance().getTime(), sefiraDay);
            }
        });

        openDialog = sdid.create();
        openDialog.show();
    }


    @Override
    public boolean onLongClick(View v) {
        SefiraDayView sdv = (SefiraDayView) v;
        SefiraDay sefiraDay = sefiraDays.get(sdv.getId());
        onSefiraDateViewClick(sdv, sefiraDay);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        SefiraDayView sdv = (SefiraDayView) v;
        SefiraDay sefiraDay = sefiraDays.get(sdv.getId());
        onSefiraDateViewClick(sdv, sefiraDay);
    }
}
