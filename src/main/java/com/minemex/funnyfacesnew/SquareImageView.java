/*
 * Lets ImageView measure normally, then sets the height to the measured width, so the view is
 * square whatever height the parent allows.
 */
package com.minemex.funnyfacesnew;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
