/*
 * Keeps only a ticker item's title; a missing "title" key gives the empty string through
 * optString.
 */
package com.belvovia.model;

import org.json.JSONObject;

/**
 * One item of the home page's ticker.
 */
public class TickerData {
	public final String title;

	public TickerData(JSONObject json) {
		title = json.optString("title");
	}
}
