/*
 * Holds one action's id, title and icon, all fixed at construction, plus a sticky flag that
 * setSticky can change later.
 */
package com.minemex.funnyfacesnew;

import android.graphics.drawable.Drawable;

/**
 * One action of a QuickAction: its id, title and icon.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
