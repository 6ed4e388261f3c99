/*
 * A layout that inflates the welcome page into itself. Both constructors run the same init, so the
 * view can be built in code or from XML.
 */
package heb.apps.sefirathaomer.init;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import heb.apps.sefirathaomer.R;

/**
 * The first page of the initial settings: the welcome text
 * 
 */
public class InitFirstView extends RelativeLayout {

	public InitFirstView(final Context context) {
		super(context);
		init();
	}

	public InitFirstView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.init_first_page, this);
	}
}
