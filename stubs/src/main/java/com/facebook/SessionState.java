package com.facebook;

/**
 * A plain stand-in for Facebook's sign-in service: the states a Session passes through.
 */
public enum SessionState {
	/**
	 * The real enum also has CREATED_TOKEN_LOADED, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
	 */
	CREATED, OPENING, OPENED, CLOSED
}
