package heb.apps.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the splash view (the app's name) over a layout for a moment, then removes it.
 */
public class HebrewAppsViewLoader {

	/** How long the splash view stays, in milliseconds. **/
	public static final long SHOW_TIME = 1500;

	public static void loadHebrewAppsView(Activity activity, final RelativeLayout layout,
			final OnLoadFinishListener onLoadFinishListener) {
		final TextView splash = new TextView(activity);
		splash.setText(activity.getApplicationInfo().labelRes);
		splash.setGravity(Gravity.CENTER);
		splash.setTextSize(32);
		splash.setTextColor(Color.WHITE);
		splash.setBackgroundColor(0xFF3F51B5);
		// Catches the touches, so the screen under it can't be used while it shows.
		splash.setClickable(true);
		layout.addView(splash, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.removeView(splash);
				if (onLoadFinishListener != null) {
					onLoadFinishListener.onLoadFinished();
				}
			}
		}, SHOW_TIME);
	}

	public interface OnLoadFinishListener {
		void onLoadFinished();
	}
}
