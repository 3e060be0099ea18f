/*
 * Builds a one-line text summary of a home-page block from its JSON, naming the block and then
 * each of its tracks.
 */
package com.belvovia.model;

import com.belvovia.api.Track;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content block of the home page: the category's or album's name and its tracks.
 */
public class NurseryRhymeData {
	private final StringBuilder summary = new StringBuilder();

	public NurseryRhymeData(JSONObject json) {
		summary.append(json.optString("name"));
		JSONArray tracks = json.optJSONArray("data");
		// A missing "data" key makes optJSONArray return null, so the loop never runs and the
		// summary is just the name.
		for (int i = 0; tracks != null && i < tracks.length(); i++) {
			// The first track follows a full-width colon and later ones follow an enumeration
			// comma; a block A with tracks x and y gives A：x、y.
			summary.append(i == 0 ? "：" : "、").append(new Track(tracks.optJSONObject(i)).getName());
		}
	}

	/** "name：track、track…". */
	public String getSummary() {
		return summary.toString();
	}
}
