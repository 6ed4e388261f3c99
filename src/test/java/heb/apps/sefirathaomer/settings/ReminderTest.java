/*
 * Exercises the reminder path under Robolectric. It checks how ReminderManager arms one alarm from
 * the stored times and timing, and what the reminder broadcast, ReminderNotification and
 * MarkSefiraReadService produce. It also checks how marking a day read is saved through the Sefira
 * table tasks. The fields share one application, its MemorySettings, and shadows of its alarm and
 * notification managers, so each test writes preferences first and then reads what the managers
 * recorded. Reminder times are minutes of the day (0..1439), which is why minutesFromNow and
 * assertAlarmAt work in that unit. waitFor pumps the main looper while background tasks finish.
 */
package heb.apps.sefirathaomer.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import heb.apps.sefirathaomer.MarkSefiraReadService;
import heb.apps.sefirathaomer.SefiraTextActivity;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.sefirathaomer.sefira.table.GetSefiraDaysTask;
import heb.apps.sefirathaomer.sefira.table.SefiraDataSource;
import heb.apps.sefirathaomer.sefira.table.SefiraDay;
import heb.apps.sefirathaomer.sefira.table.UpdateSefiraDayTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MemorySettings ms = new MemorySettings(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Minutes of the day, offset from now. */
    private static long minutesFromNow(int offset) {
        Calendar c = Calendar.getInstance();
        // Adds the offset to the current minute of the day and wraps the sum into 0..1439; the
        // added 1440 and second modulo keep negative sums positive, e.g. at 00:30 with offset -60:
        // (30 - 60) % 1440 = -30, then (-30 + 1440) % 1440 = 1410, which is 23:30.
        return ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + offset) % 1440 + 1440) % 1440;
    }

    /** The one armed alarm, checked to fall on the given minutes of the day within the next 24 hours. */
    private void assertAlarmAt(long minutes) {
        // Exactly one alarm must be scheduled, so each updateNextAlarm call has to replace the
        // earlier alarm rather than add another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long at = alarms.getScheduledAlarms().get(0).triggerAtTime;
        long now = System.currentTimeMillis();
        // The trigger must be strictly in the future and at most a day away, so a time already
        // passed today is expected to roll over to tomorrow.
        assertTrue(at > now && at <= now + 24 * 3600 * 1000L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        // Only hour and minute are compared, in the default time zone; the date is covered by the
        // range check above.
        assertEquals(minutes, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of about 10 ms, roughly five seconds; each round runs pending
        // main-looper work so results posted from background threads get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void nextAlarmDailyTwiceADayAndOff() {
        // One time an hour ago and one an hour ahead, so which one is armed shows which rule chose
        // it; near midnight they wrap into the neighbouring day but stay within 24 hours.
        long past = minutesFromNow(-60), soon = minutesFromNow(60);
        ms.setReminderTime(past);
        ms.setReminderTime2(soon);
        ReminderManager.updateNextAlarm(app);
        assertAlarmAt(past); // daily: tomorrow's time, the second time is ignored

        ms.setReminderTiming(TimingReminder.TWO_IN_DAY);
        ReminderManager.updateNextAlarm(app);
        assertAlarmAt(soon); // whichever comes first

        // Turning the reminder off must also cancel the alarm already armed, not just skip arming
        // a new one.
        ms.setReminder(false);
        ReminderManager.updateNextAlarm(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void receiverOutsideOmerPostsNothingButReArms() {
        // Runs only when today is outside the Omer (getDayOfOmer returns -1), because only then is
        // no notification expected.
        Assume.assumeTrue(new JewishCalendar().getDayOfOmer() == -1);
        // Sends the broadcast whose action is the package name followed by ".notification"; idling
        // the looper then delivers it to the receiver.
        app.sendBroadcast(new Intent(app.getPackageName() + ".notification"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Even without posting anything, the receiver arms the next alarm at the stored first
        // reminder time.
        assertAlarmAt(ms.getReminderTime());
    }

    @Test
    public void notificationOpensTodayAndItsActionDismissesIt() throws Exception {
        // The notification is looked up under id 0, the same id the service cancels below.
        new ReminderNotification(app).show();
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals(SefiraTextActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // With default settings vibration and lights come from the system defaults, while the
        // sound is set explicitly to the default notification ringtone.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);

        // The action starts the service; outside the Omer it only dismisses notification 0 and stops.
        Intent action = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(MarkSefiraReadService.class.getName(), action.getComponent().getClassName());
        // The service part depends on the date: outside the Omer there is no day to mark, so the
        // service only cancels notification 0 and stops.
        Assume.assumeTrue(new JewishCalendar().getDayOfOmer() == -1);
        MarkSefiraReadService service = Robolectric.buildService(MarkSefiraReadService.class, action)
                .create().startCommand(0, 1).get();
        assertNull(shadowOf(nm).getNotification(0));
        // The service stops itself asynchronously, so the looper is pumped until stopSelf has been
        // recorded.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationCustomLedWithoutVibration() {
        // Takes the second parsed LED colour, so the parsed list must hold at least two.
        LedColor led = new LedColorXmlParser(app).getLedColors().get(1);
        // The colour type is stored by its ordinal, so reordering LedColorType would change what
        // stored values mean.
        ms.setLedColorTypeId(LedColorType.CUSTOM.ordinal());
        ms.setLedColorId(led.getId());
        ms.setNotificationVibration(false);
        new ReminderNotification(app).show();
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals(led.getColor(), n.ledARGB);
        // With a custom colour and vibration off, no default flags remain: the light comes from
        // ledARGB instead of DEFAULT_LIGHTS.
        assertEquals(0, n.defaults);
    }

    /** The service's marking, on an Omer day, through the same classes it uses. */
    @Test
    public void markingTodayReadSavesThatDayOnly() throws Exception {
        // A fixed date keeps the test independent of today; its day of the Omer, computed next,
        // picks the single row to mark.
        final Date date = new GregorianCalendar(2027, Calendar.MAY, 1).getTime();
        final int dayOfOmer = new JewishCalendar(date).getDayOfOmer();
        final List<SefiraDay> days = new ArrayList<>();
        GetSefiraDaysTask gsdt = new GetSefiraDaysTask();
        // The listener receives the loaded days when the task completes off the main thread, which
        // is why waitFor follows.
        gsdt.setOnGetSefiraDaysListener(days::addAll);
        gsdt.start(app, date);
        // One row for each of the 49 days.
        waitFor(() -> days.size() == 49);

        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        final boolean[] updated = {false};
        for (SefiraDay day : days) {
            // Only the matching row is updated, so exactly one UpdateSefiraDayTask is started.
            if (day.findDayOfOmer() == dayOfOmer) {
                day.setSefiraRead(true);
                UpdateSefiraDayTask usdt = new UpdateSefiraDayTask();
                usdt.setOnUpdateSefiraDayListener(() -> updated[0] = true);
                usdt.start(app, date, day);
            }
        }
        waitFor(() -> updated[0]);

        // Reads back through a new data source for the same date, independently of the objects
        // just changed.
        SefiraDataSource sds = new SefiraDataSource(app, date);
        sds.open();
        for (SefiraDay day : sds.getSefiraDays()) {
            // Each row must be read exactly when it is the marked day, so every other day stays
            // unread.
            assertEquals(day.findDayOfOmer() == dayOfOmer, day.isSefiraRead());
        }
        sds.close();
    }
}
