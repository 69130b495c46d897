/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads), which this build cannot
 * have. It sits in the layout as an empty view: no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here, while the library's banner requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
