/*
 * Holds app-wide shared state for the face editor: two Bitmap slots and one array of drawable
 * resource ids per overlay category. Every member is public static, so any class in the package
 * reads or replaces them directly, and a change is seen everywhere for the life of the process.
 */
package com.minemex.funnyfacesnew;

import android.graphics.Bitmap;

public class UtilMy {

	
	/**
	 * Both slots stay null until other code assigns them.
	 */
	public static Bitmap my,upload;
	/**
	 * The resource numbers have gaps, so an array index differs from the number in the name. For
	 * example, moustachelarge[5] is moustache_7 and moustachelarge[8] is moustache_15.
	 */
	public static Integer[] moustachelarge = { R.drawable.moustache_1,
		R.drawable.moustache_2, R.drawable.moustache_3,
		R.drawable.moustache_4, R.drawable.moustache_5,
		R.drawable.moustache_7, R.drawable.moustache_11,
		R.drawable.moustache_14, R.drawable.moustache_15 };

	/**
	 * A trailing comma adds no element, so beards holds six ids at indices 0 to 5.
	 */
	public static Integer[] beards = { 
		R.drawable.beared_1, R.drawable.beared_2,
		R.drawable.beared_3, R.drawable.beared_4, R.drawable.beared_5,
		R.drawable.beared_6, };
	public static Integer[] ears = { R.drawable.ears_1,
		R.drawable.ears_2, R.drawable.ears_3, R.drawable.ears_4, };
	public static Integer[] eyes = { R.drawable.eyes_1,
		R.drawable.eyes_2, R.drawable.eyes_3, R.drawable.eyes_4,
		R.drawable.eyes_5, R.drawable.eyes_6, R.drawable.eyes_7,

	};
	public static Integer[] scar = { R.drawable.scar_1, R.drawable.scar_2,
		R.drawable.scar_3, R.drawable.scar_4, R.drawable.scar_5,
		R.drawable.scar_6, };

	/**
	 * Index 5 is glasees_7, and the last entry, index 9, is glasees_14.
	 */
	public static Integer[] glasses = { R.drawable.glasees_1,
		R.drawable.glasees_2, R.drawable.glasees_3, R.drawable.glasees_4,
		R.drawable.glasees_5, R.drawable.glasees_7, R.drawable.glasees_10,
		R.drawable.glasees_12, R.drawable.glasees_13,
		R.drawable.glasees_14 };

	public static Integer[] hair = { R.drawable.wig_1, R.drawable.wig_2,
		R.drawable.wig_3, R.drawable.wig_4, R.drawable.wig_6,
		R.drawable.wig_7, R.drawable.wig_8, R.drawable.wig_9,
		R.drawable.wig_12, R.drawable.wig_14 };

	public static Integer[] hats = { R.drawable.cap_1,
		R.drawable.cap_2, R.drawable.cap_3, R.drawable.cap_5,
		R.drawable.cap_6, R.drawable.cap_7, R.drawable.cap_8,
		R.drawable.cap_10, R.drawable.cap_11, R.drawable.cap_12 };

	public static Integer[] mouth = { R.drawable.mouth_1,
		R.drawable.mouth_2, R.drawable.mouth_3, R.drawable.mouth_4,
		R.drawable.mouth_5, R.drawable.mouth_6, R.drawable.mouth_7,
		R.drawable.mouth_9, R.drawable.mouth_10, R.drawable.mouth_11 };

	public static Integer[] nose = { R.drawable.nose_1, R.drawable.nose_2,
		R.drawable.nose_3, R.drawable.nose_4, R.drawable.nose_5,
		R.drawable.nose_6, R.drawable.nose_7 };

	/**
	 * Numbering starts at 2, so stickers[0] is stickers_2.
	 */
	public static Integer[] stickers = { R.drawable.stickers_2,
		R.drawable.stickers_3, R.drawable.stickers_4,
		R.drawable.stickers_5, R.drawable.stickers_6,
		R.drawable.stickers_7, R.drawable.stickers_9,
		R.drawable.stickers_12, R.drawable.stickers_13,
		R.drawable.stickers_20 };

}
