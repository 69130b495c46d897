/*
 * Keeps the layer's placement in one Matrix that onDraw applies to the bitmap. Touches change it
 * by post-multiplying translations, scales and rotations. Between events, fields hold the last
 * pointer position, finger spread and angle, so each move applies only the change since the one
 * before.
 */
package com.minemex.funnyfacesnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One layer of the picture: draws its bitmap, centred at first. A finger that lands on the bitmap
 * drags it, and a second finger scales and rotates it. A touch beside the bitmap is not taken, so
 * the layer below gets it.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final int selectedCategory;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean placed;
	private float lastX, lastY, lastDistance, lastAngle;

	public SandboxView(Context context, Bitmap bitmap, int selectedCategory) {
		super(context);
		this.bitmap = bitmap;
		this.selectedCategory = selectedCategory;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getSelectedCategory() {
		return selectedCategory;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!placed) {
			// Runs only on the first size change, so later resizes keep the user's placement.
			// Example: a 100x80 bitmap in a 300x200 view is moved by (100, 60).
			matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
			placed = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for ACTION_DOWN means no later event of that gesture reaches this
			// view, and the parent offers it to the layers below.
			if (!isOnBitmap(event.getX(), event.getY())) {
				return false;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Baseline spread and angle, taken when the second finger lands, so the first
			// two-finger MOVE scales from 1 and rotates from 0.
			lastDistance = distance(event);
			lastAngle = angle(event);
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float distance = distance(event);
				float angle = angle(event);
				float midX = (event.getX(0) + event.getX(1)) / 2;
				float midY = (event.getY(0) + event.getY(1)) / 2;
				// The scale is the ratio of the new spread to the old one: fingers 40 px apart
				// that move to 80 px double the size. It is applied about the midpoint, so the
				// point between the fingers stays put.
				matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
				matrix.postRotate(angle - lastAngle, midX, midY);
				lastDistance = distance;
				lastAngle = angle;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			invalidate();
			break;
		}
		// Every event that gets here refreshes the drag origin, DOWN included, so a one-finger
		// MOVE moves by only the step since the last event.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private boolean isOnBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		// Maps the touch back into bitmap coordinates, so the hit test follows any scale and
		// rotation.
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
