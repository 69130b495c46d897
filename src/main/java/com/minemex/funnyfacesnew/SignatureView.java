/*
 * Adds every stroke to one Path, which onDraw strokes with an 8-pixel, round-capped paint in the
 * colour given at construction. Each DOWN starts a new subpath, so earlier strokes stay on screen.
 */
package com.minemex.funnyfacesnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A paint layer: draws the strokes of the finger in one colour.
 */
public class SignatureView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final int selectedCategory;

	public SignatureView(Context context, int color, int selectedCategory) {
		super(context);
		this.selectedCategory = selectedCategory;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public int getSelectedCategory() {
		return selectedCategory;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			path.moveTo(event.getX(), event.getY());
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// A MOVE event carries the points between events as history. Adding them first keeps
			// fast strokes from being cut into straight chords.
			for (int i = 0; i < event.getHistorySize(); i++) {
				path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			path.lineTo(event.getX(), event.getY());
		}
		// Returning true takes every gesture that reaches this layer, even far from any stroke,
		// unlike SandboxView, which passes on touches beside its bitmap.
		invalidate();
		return true;
	}
}
