/*
 * Static helpers that turn text into the Base64 of its UTF-8 bytes and turn bytes into their MD5
 * digest as hex.
 */
package com.belvovia.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {
	/**
	 * The "crypt" value the server checks: the UTF-8 bytes in Base64 (NO_WRAP), a plain encoding.
	 */
	public static String encrypt(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			// Never reached in practice, because every Java platform must support UTF-8.
			throw new IllegalStateException(e);
		}
	}

	/** MD5 of the bytes, in lower-case hex. */
	public static String hash(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so -1
				// gives "ff" and 10 gives "0a"; the 16 digest bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
