/*
 * Moves a ScrollView down one pixel per step, posting each next step on a Handler with a delay of
 * msPerPixel, so a larger value scrolls more slowly. start cancels any earlier run before it takes
 * the new view and delay, and stop removes the pending step.
 */
package heb.apps.util;

import android.os.Handler;
import android.widget.ScrollView;

/**
 * Scrolls a ScrollView down by one pixel every given number of milliseconds until stopped.
 */
public class AutoScrollManager {

	private final Handler handler = new Handler();
	private ScrollView sv = null;
	private int msPerPixel;
	private boolean scrolling = false;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			sv.scrollBy(0, 1);
			handler.postDelayed(this, msPerPixel);
		}
	};

	public void start(ScrollView sv, int msPerPixel) {
		stop();
		this.sv = sv;
		this.msPerPixel = msPerPixel;
		scrolling = true;
		handler.postDelayed(scrollStep, msPerPixel);
	}

	public void stop() {
		handler.removeCallbacks(scrollStep);
		scrolling = false;
	}

	public boolean isScrolling() {
		return scrolling;
	}
}
