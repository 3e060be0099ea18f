package com.belvovia.volley;

/** A failed image load. */
public class aa extends Exception {
	public aa(String message) {
		super(message);
	}
}
