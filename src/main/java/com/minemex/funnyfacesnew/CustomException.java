/*
 * Checked exception with only a message, thrown by ConnectionUtil.getData when a fetch fails.
 */
package com.minemex.funnyfacesnew;

/**
 * A failure to fetch from the network, with a message saying what went wrong.
 */
public class CustomException extends Exception {

	public CustomException(String message) {
		super(message);
	}
}
