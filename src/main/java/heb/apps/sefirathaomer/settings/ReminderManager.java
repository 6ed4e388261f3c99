package heb.apps.sefirathaomer.settings;

import android.content.Context;

import heb.apps.sefirathaomer.memory.MemorySettings;

import java.util.Calendar;

/**
 * Arms the reminder alarm for the next reminder time, or cancels it when the reminder is off.
 */
public class ReminderManager {

    public static void updateNextAlarm(Context context) {
        MemorySettings ms = new MemorySettings(context);
        if (!ms.isReminder()) {
            AlarmReceiver.stopNotificationAlarm(context);
            return;
        }

        long time = getNextTime(ms.getReminderTime());
        // Twice a day: whichever of the two times comes first.
        if (ms.getReminderTiming() == TimingReminder.TWO_IN_DAY) {
            time = Math.min(time, getNextTime(ms.getReminderTime2()));
        }
        AlarmReceiver.setNotificationAlarm(context, time);
    }

    /**
     * @param minutes minutes of the day
     * @return the wall-clock millis of the next such time after now
     */
    private static long getNextTime(long minutes) {
        Calendar now = Calendar.getInstance();
        Calendar cal = (Calendar) now.clone();
        cal.set(Calendar.HOUR_OF_DAY, (int) (minutes / 60));
        cal.set(Calendar.MINUTE, (int) (minutes % 60));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (!cal.after(now)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTimeInMillis();
    }
}
