/*
 * Handles the reminder alarm. When the broadcast carries this package's notification action and
 * reminders are on, it shows the sefira reminder on Omer days, except on Saturdays and the seventh
 * day of Pesach. setNotificationAlarm and stopNotificationAlarm build the same action intent with
 * request code 0, so they address one shared PendingIntent; this is how stopping or rescheduling
 * replaces the earlier alarm. After any broadcast with an action, ReminderManager.updateNextAlarm
 * plans the next one.
 */
package heb.apps.sefirathaomer.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.time.MyZmanimCalendar;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;
import com.kosherjava.zmanim.util.GeoLocation;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored entirely, including the rescheduling at the end.
        if(intent != null && intent.getAction() != null) {
            String actionShowNotification = getActionShowNotification(context);
            if (intent.getAction().equals(actionShowNotification)) {
                MemorySettings ms = new MemorySettings(context);
                if(ms.isReminder()) {
                    MemoryLocation ml = new MemoryLocation(context);
                    GeoLocation city = ml.getLocation().getGeoLocation();
                    // The Jewish date comes from the zmanim calendar for the saved location at the
                    // current moment.
                    MyZmanimCalendar zc = new MyZmanimCalendar(city, Calendar.getInstance());
                    JewishCalendar jc = new JewishCalendar(zc.getCalendar());

                    // getDayOfOmer returns -1 outside the Omer, so no reminder is shown then.
                    if (jc.getDayOfOmer() != -1) {
                        // 21 Nisan in the current Jewish year.
                        JewishDate shviiPesach = new JewishDate(jc.getJewishYear(), JewishDate.NISSAN, 21);
                        // Only day and month are compared, because the year already matches by
                        // construction.
                        boolean isShviiPesach = jc.getJewishDayOfMonth() == shviiPesach.getJewishDayOfMonth() && jc.getJewishMonth() == shviiPesach.getJewishMonth();
                        if (jc.getDayOfWeek() != Calendar.SATURDAY && !isShviiPesach) {
                            ReminderNotification rn = new ReminderNotification(context);
                            rn.show();
                        }
                    }
                }
            }

            // Runs for any action, so other broadcasts delivered here also reschedule the next
            // alarm.
            ReminderManager.updateNextAlarm(context);
        }
    }

    public static void setNotificationAlarm(Context context, long time){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        String actionShowNotification = getActionShowNotification(context);
        alarmIntent.setAction(actionShowNotification);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // Cancelling first leaves only one pending alarm for this intent.
        am.cancel(pi);
        // time is in wall-clock milliseconds, and RTC_WAKEUP wakes the device to deliver the
        // alarm.
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    public static void stopNotificationAlarm(Context context){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        String actionShowNotification = getActionShowNotification(context);
        alarmIntent.setAction(actionShowNotification);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        am.cancel(pi);
    }

    private static String getActionShowNotification(Context context){
        // Prefixing the package name gives the action a unique name; the sending and receiving
        // sides both use this method, so they always agree.
        return context.getPackageName() + ".notification";
    }
}
