/*
 * Collects ActionItem objects in the order they are added and stores one item-click listener and
 * one dismiss listener. The constructor keeps neither its context nor its orientation.
 */
package com.minemex.funnyfacesnew;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Save and Share actions of the editor with their listeners. Nothing shows them as a popup.
 */
public class QuickAction {

	/**
	 * The callback gets the QuickAction itself, a position and the action id.
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener onActionItemClickListener;
	private OnDismissListener onDismissListener;

	public QuickAction(Context context, int orientation) {
	}

	/**
	 * Duplicates are kept, and each item's position is its order of adding.
	 */
	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		onActionItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		onDismissListener = listener;
	}
}
