package heb.apps.sefirathaomer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import heb.apps.sefirathaomer.memory.MemoryLocation;
import heb.apps.sefirathaomer.sefira.table.GetSefiraDaysTask;
import heb.apps.sefirathaomer.sefira.table.SefiraDay;
import heb.apps.sefirathaomer.sefira.table.UpdateSefiraDayTask;
import heb.apps.sefirathaomer.settings.ReminderNotification;
import heb.apps.time.MyZmanimCalendar;

import java.util.List;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

public class MarkSefiraReadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		// Dismiss the pressed notification.
		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(ReminderNotification.NOTIFICATION_ID);

		// Mark the Sefira as read.
		markSefiraRead();

		// Marking is a one-shot action per tap, so the system should not recreate the service with
		// a null intent after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// We do not bind to the service.
		return null;
	}

	/**
	 * Loads the stored Sefira days asynchronously and saves today's day as read. The service stops
	 * itself when the save completes, or at once when today is not an Omer day.
	 */
	private void markSefiraRead() {

		final MemoryLocation ml = new MemoryLocation(this);
		final GeoLocation city = ml.getLocation().getGeoLocation();

		final MyZmanimCalendar mzc = new MyZmanimCalendar(city);

		// The Jewish date comes from the zmanim calendar of the stored location, so the Omer day
		// follows that location's day boundary.
		final JewishCalendar jewishCalendar = new JewishCalendar(
				mzc.getCalendar());

		// Load the all sefira days.
		final GetSefiraDaysTask gsdt = new GetSefiraDaysTask();
		gsdt.setOnGetSefiraDaysListener(new GetSefiraDaysTask.OnGetSefiraDaysListener() {

			@Override
			public void onGetSefiraDays(final List<SefiraDay> sefiraDays) {

				// Find the today SefiraDay and set it to 'read'.
				final int currentDayOmer = jewishCalendar.getDayOfOmer();

				// -1 means today is not a day of the Omer.
				if (currentDayOmer == -1) {

					// Finish the service.
					MarkSefiraReadService.this.stopSelf();

				} else {

					for (int i = 0; i < sefiraDays.size(); i++) {

						final SefiraDay sefiraDay = sefiraDays.get(i);
						final int dayOfOmer = sefiraDay.findDayOfOmer();

						// Mark the SefiraDay as read.
						sefiraDay.setSefiraRead(true);

						// Only the first day matching today's Omer day is saved; the loop ends
						// after it.
						if (currentDayOmer == dayOfOmer) {

							// Update the SefiraDay in the table.
							final UpdateSefiraDayTask usdt = new UpdateSefiraDayTask();
							usdt.setOnUpdateSefiraDayListener(new UpdateSefiraDayTask.OnUpdateSefiraDayListener() {

								@Override
								public void onSefiraDayUpdated() {

									// Finish the service after we set the
									// SefiraDay to read.
									MarkSefiraReadService.this.stopSelf();

								}
							});

							// stopSelf runs in the listener, so the service stays alive until the
							// write has finished.
							usdt.start(MarkSefiraReadService.this,
									jewishCalendar.getGregorianCalendar().getTime(), sefiraDay);

							// Break from the loop.
							break;
						}
					}
				}
			}
		});

		gsdt.start(this, jewishCalendar.getGregorianCalendar().getTime());
	}
}
