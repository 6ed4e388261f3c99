package heb.apps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable image with a text under it. In XML it takes android:src and android:text.
 */
public class ImageTextView extends LinearLayout {

	/** The attributes read from XML, in ascending id order as obtainStyledAttributes needs. **/
	private static final int[] ATTRS = { android.R.attr.src, android.R.attr.text };

	public ImageTextView(Context context) {
		this(context, null);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		ImageView iv = new ImageView(context);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		iv.setImageDrawable(a.getDrawable(0));
		tv.setText(a.getText(1));
		a.recycle();
		// The icon takes what height is left over the text, so a short screen shrinks it.
		addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(tv);
	}
}
