/*
 * A final class with no members, so it declares nothing.
 */
package com.zalnofen;

public final class Constants {
	
}
