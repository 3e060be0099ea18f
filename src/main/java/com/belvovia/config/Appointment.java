/*
 * Wraps the appointment section of the server config as raw JSON.
 */
package com.belvovia.config;

import org.json.JSONObject;

/**
 * The "appointment" block of the server's config.
 */
public class Appointment {
	public final JSONObject data;

	public Appointment(JSONObject data) {
		this.data = data;
	}
}
