/*
 * Callback pair for a server request: either the parsed JSON answer, or an error code with its
 * message.
 */
package com.belvovia.volley.request;

import org.json.JSONObject;

/**
 * Answer of a server request, on the main thread.
 */
public interface ResponseListener {
	void onResponse(JSONObject response);

	void onError(int code, String message);
}
