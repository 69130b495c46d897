/*
 * Builds a dialog whose content is a single horizontal row of colour swatches, the caller's
 * initial colour first. Each swatch's click listener hands its own colour to the listener given at
 * construction.
 */
package com.minemex.funnyfacesnew;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog offering a row of colours, the initial one first. A tap on a colour hands it to the
 * listener.
 */
public class ColorPicker extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA };

	public ColorPicker(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Pick a colour");
		LinearLayout row = new LinearLayout(context);
		row.setPadding(4, 4, 4, 4);
		addSwatch(row, listener, initialColor);
		// Palette colours equal to the initial one are skipped, so no colour appears twice: an
		// initial colour from the palette gives 8 swatches, any other colour gives 9.
		for (int color : COLORS) {
			if (color != initialColor) {
				addSwatch(row, listener, color);
			}
		}
		setContentView(row);
	}

	private void addSwatch(LinearLayout row, final OnColorChangedListener listener, final int color) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.colorChanged(color);
			}
		});
		// Width 0 with weight 1 shares the row's width equally among the swatches, so they narrow
		// as their number grows; each is 64 pixels tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 64, 1);
		params.setMargins(4, 4, 4, 4);
		row.addView(swatch, params);
	}
}
