package com.belvovia.model;

import org.json.JSONObject;

/**
 * A content block of the home page.
 */
public class NurseryRhymeData {
	public NurseryRhymeData(JSONObject json) {
	}

	public String getSummary() {
		return "";
	}
}
