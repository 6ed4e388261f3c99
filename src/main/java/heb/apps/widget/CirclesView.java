/*
 * Draws one circle per page, centred as a group across the view's width, and fills the circle at
 * index circleSelectedNum with the selected colour. An index outside 0..numOfCircles-1 colours no
 * circle. Each setter stores its value and calls invalidate so that onDraw runs again with it.
 */
package heb.apps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one for each page, with the current page's circle coloured.
 */
public class CirclesView extends View {

	private static final int SELECTED_COLOR = 0xFF3F51B5;
	private static final int COLOR = 0xFFBDBDBD;

	private int numOfCircles;
	private int circleSelectedNum;
	private DrawDirection drawDirection = DrawDirection.LTR;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclesView(Context context) {
		super(context);
	}

	public CirclesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumOfCircles(int numOfCircles) {
		this.numOfCircles = numOfCircles;
		invalidate();
	}

	public void setCircleSelectedNum(int circleSelectedNum) {
		this.circleSelectedNum = circleSelectedNum;
		invalidate();
	}

	/**
	 * RTL puts the first circle on the right.
	 */
	public void setDrawDirection(DrawDirection drawDirection) {
		this.drawDirection = drawDirection;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		// Each circle takes a slot of gap width, and the first centre sits half a slot into the
		// centred row. Example: height 40 gives radius 10 and gap 30; width 300 with 5 circles
		// gives startX (300-150)/2+15 = 90, so the centres are 90, 120, 150, 180 and 210.
		float startX = (getWidth() - numOfCircles * gap) / 2 + gap / 2;
		for (int i = 0; i < numOfCircles; i++) {
			// The colour follows i and only the place is mirrored, so in RTL circle 0 is drawn
			// rightmost.
			int place = drawDirection == DrawDirection.RTL ? numOfCircles - 1 - i : i;
			paint.setColor(i == circleSelectedNum ? SELECTED_COLOR : COLOR);
			canvas.drawCircle(startX + place * gap, getHeight() / 2f, radius, paint);
		}
	}

	public enum DrawDirection {
		RTL, LTR
	}
}
