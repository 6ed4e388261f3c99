// Stand-in for com.shamanland.fab.FloatingActionButton (not served): an image button drawn as a
// round coloured button with a "+".
package com.shamanland.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.rgb(0xFF, 0x40, 0x81));
		setBackground(circle);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y) / 2.5f;
		// Every button here gets a drawn "+" over its image, whatever android:src holds, while the
		// library's button shows only its image.
		canvas.drawLine(x - r, y, x + r, y, paint);
		canvas.drawLine(x, y - r, x, y + r, paint);
	}
}
