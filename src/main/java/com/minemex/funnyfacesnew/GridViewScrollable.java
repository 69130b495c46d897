/*
 * Changes only measurement, so the grid reports the height of all its rows.
 */
package com.minemex.funnyfacesnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so that the ScrollView around it scrolls the grids.
 */
public class GridViewScrollable extends GridView {

	public GridViewScrollable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a measure spec,
		// and with AT_MOST the grid measures every row, not just one screen's worth.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
