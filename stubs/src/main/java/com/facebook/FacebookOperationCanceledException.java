package com.facebook;

/**
 * A plain stand-in for Facebook's sharing service: reported when the user cancels a dialog.
 */
public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
