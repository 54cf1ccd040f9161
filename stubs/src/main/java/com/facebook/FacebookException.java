package com.facebook;

/**
 * A plain stand-in for Facebook's sign-in and sharing service: the error its dialogs report.
 */
public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
