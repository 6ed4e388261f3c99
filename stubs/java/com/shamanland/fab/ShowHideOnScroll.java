// Stand-in for com.shamanland.fab.ShowHideOnScroll (not served): hides the given view while the
// list scrolls down (the finger moves up) and shows it again on scroll up.
package com.shamanland.fab;

import android.view.MotionEvent;
import android.view.View;

public class ShowHideOnScroll implements View.OnTouchListener {

	private final View view;
	private float lastY;

	public ShowHideOnScroll(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (Math.abs(dy) > 16) {
				view.setVisibility(dy < 0 ? View.INVISIBLE : View.VISIBLE);
				lastY = event.getY();
			}
			break;
		}
		// the list still gets the touch and scrolls
		return false;
	}
}
