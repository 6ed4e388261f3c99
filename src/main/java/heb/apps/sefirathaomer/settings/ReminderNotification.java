/*
 * Builds and posts the reminder notification for the current day of the Omer at the stored
 * location. Tapping the notification opens SefiraTextActivity, and its action starts
 * MarkSefiraReadService. Sound, vibration and LED follow the values in MemorySettings as they are
 * when show runs. Posting under the fixed id replaces any earlier reminder that is still shown.
 */
package heb.apps.sefirathaomer.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import heb.apps.sefirathaomer.MarkSefiraReadService;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.SefiraTextActivity;
import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.memory.MemorySettings;
import heb.apps.time.MyZmanimCalendar;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

/**
 * The daily reminder notification: today's day of the Omer, opens today's count, and has an action
 * that marks today as read.
 */
public class ReminderNotification {
    /**
     * MarkSefiraReadService cancels the notification with this id.
     */
    public static final int NOTIFICATION_ID = 0;

    private Context context;

    public ReminderNotification(Context context) {
        this.context = context;
    }

    public void show() {
        MemoryLocation ml = new MemoryLocation(context);
        GeoLocation city = ml.getLocation().getGeoLocation();
        // The Jewish date comes from the calendar that MyZmanimCalendar returns for the stored
        // location and the current time. Its day of the Omer fills the format argument of the
        // text.
        MyZmanimCalendar zc = new MyZmanimCalendar(city, Calendar.getInstance());
        JewishCalendar jc = new JewishCalendar(zc.getCalendar());
        String text = context.getString(R.string.reminder_notification_text, jc.getDayOfOmer());

        Intent textIntent = new Intent(context, SefiraTextActivity.class);
        // Tapping opens the count, and setAutoCancel below removes the notification when it is
        // tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, textIntent, 0);
        Intent readIntent = new Intent(context, MarkSefiraReadService.class);
        PendingIntent readPendingIntent = PendingIntent.getService(context, 0, readIntent, 0);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setSmallIcon(R.drawable.ic_stat_notify);
        nb.setContentTitle(context.getString(R.string.app_name));
        nb.setContentText(text);
        nb.setContentIntent(contentIntent);
        nb.setAutoCancel(true);
        nb.addAction(0, context.getString(R.string.reminder_notification_mark_read), readPendingIntent);

        MemorySettings ms = new MemorySettings(context);
        Uri ringtone = ms.getNotificationRingtoneUri();
        // When no ringtone is stored, the system's default notification sound is used.
        if (ringtone == null) {
            ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        nb.setSound(ringtone);

        // Defaults are gathered as bit flags and applied once, after the LED choice. For example,
        // vibration on with the DEFAULT LED type gives DEFAULT_VIBRATE | DEFAULT_LIGHTS.
        int defaults = 0;
        if (ms.isNotificationVibrationTurnOn()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        // The stored type id is used as an index into LedColorType's declaration order.
        LedColorType ledColorType = LedColorType.values()[ms.getLedColorTypeId()];
        if (ledColorType == LedColorType.DEFAULT) {
            defaults |= Notification.DEFAULT_LIGHTS;
        } else if (ledColorType == LedColorType.CUSTOM) {
            // Looks up the stored colour id among the parsed colours; when none matches, no custom
            // lights are set. A match blinks 1000 ms on and 1000 ms off.
            for (LedColor ledColor : new LedColorXmlParser(context).getLedColors()) {
                if (ledColor.getId() == ms.getLedColorId()) {
                    nb.setLights(ledColor.getColor(), 1000, 1000);
                }
            }
        }
        nb.setDefaults(defaults);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, nb.build());
    }
}
