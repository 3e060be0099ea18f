/*
 * Collects request values in one JSONObject and hands out separate copies of it.
 */
package com.belvovia.volley.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named request values, in the order they were put.
 */
public class RequestParams {
	private final JSONObject values = new JSONObject();

	public void put(String key, Object value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			// A JSONException, for example for a NaN or infinite number, is rethrown unchecked, so
			// callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	public JSONObject toJson() {
		try {
			// Reparsing the text builds a new object, so later put calls do not change a
			// JSONObject that was already returned.
			return new JSONObject(values.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
