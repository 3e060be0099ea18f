/*
 * Reads a home-page block's name and its child array from JSON, so that children is never null.
 */
package com.belvovia.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named block of the home page with its child blocks or items.
 */
public class RecomItem {
	public final String name;
	public final JSONArray children;

	public RecomItem(JSONObject json) {
		name = json.optString("name");
		JSONArray list = json.optJSONArray("children");
		// A missing "children" key yields a new empty array, so callers can loop over it without a
		// null check.
		children = list != null ? list : new JSONArray();
	}
}
