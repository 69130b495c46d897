/*
 * Immutable entry of the promo feed. DBhelper.insertEmpDetails reads these package-private fields
 * directly, with packageName as the key column and switchText going to the switch column.
 */
package com.minemex.funnyfacesnew;

import android.graphics.Bitmap;

/**
 * One entry of the promo feed: an app with its icon and background image.
 */
public class Employee {

	final Bitmap icon;
	final Bitmap background;
	final String name;
	final String disc;
	final String packageName;
	final String switchText;
	final String size;

	public Employee(Bitmap icon, Bitmap background, String name, String disc, String packageName, String switchText,
			String size) {
		this.icon = icon;
		this.background = background;
		this.name = name;
		this.disc = disc;
		this.packageName = packageName;
		this.switchText = switchText;
		this.size = size;
	}
}
