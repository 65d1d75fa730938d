/*
 * Draws only the progress arc, with a 12dp stroke; the library's bar also paints a background ring
 * and a thumb.
 */
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for HoloCircularProgressBar, which is not served: a ring whose arc, drawn clockwise from
 * the top in the progress colour, covers the progress (0 to 1) of the circle.
 */
public class HoloCircularProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progress;

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
		bounds.set(getWidth() / 2 - radius, getHeight() / 2 - radius,
				getWidth() / 2 + radius, getHeight() / 2 + radius);
		canvas.drawArc(bounds, -90, 360 * progress, false, paint);
	}

}
