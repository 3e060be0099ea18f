/*
 * Emptiness checks: a string counts as empty when it is null or has length zero, and a flag counts
 * as empty when it is unset.
 */
package com.belvovia.util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		// Whitespace is not trimmed, so a string of spaces is not empty.
		return s == null || s.length() == 0;
	}

	/** A flag that is not set counts as empty. */
	public static boolean isEmpty(boolean flag) {
		return !flag;
	}
}
