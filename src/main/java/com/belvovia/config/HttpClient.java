/*
 * Turns every request into a task on a cached thread pool. send appends the common query, opens an
 * HttpURLConnection, writes any body and reads the whole reply as UTF-8 JSON. It then hands the
 * result to deliver, which calls the listener on the main looper. GET puts the encoded params in
 * the URL and POST puts them in the body. Only HTTP 200 with a body that parses as a JSON object
 * counts as success.
 */
package com.belvovia.config;

import android.os.Handler;
import android.os.Looper;

import com.belvovia.log.Logger;
import com.belvovia.volley.request.RequestParams;
import com.belvovia.volley.request.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the app's server on a background thread. Every request carries
 * UrlHelper.buildCommonQuery(); answers reach the listener on the main thread, as onResponse or as
 * onError with NO_NETWORK (no connection could be made) or REQUEST_FAILED.
 */
public class HttpClient {

	public static final int NO_NETWORK = 1;
	public static final int REQUEST_FAILED = 2;

	/**
	 * Unbounded, so each request running at the same time may get its own thread.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/** GET with the params in the query. */
	public static void request(String url, RequestParams params, ResponseListener listener) {
		String query = encode(params);
		// Joins with & when the url already has a query. Example: "a?x=1" with {k: v} gives
		// "a?x=1&k=v". send then appends the common query the same way.
		send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, null, listener);
	}

	/** POST with the params form-encoded; params may be null. */
	public static void post(String url, RequestParams params, ResponseListener listener) {
		// Null params encode to an empty string, not null, so a body is still written and the
		// request still goes out as a POST.
		send(url, "application/x-www-form-urlencoded", encode(params), listener);
	}

	/** POST with a JSON body. */
	public static void post(String url, ResponseListener listener, JSONObject json) {
		// json must not be null.
		send(url, "application/json", json.toString(), listener);
	}

	/** GET; this client keeps no cache, so the two cache flags change nothing. */
	public void load(String url, RequestParams params, ResponseListener listener, boolean useCache,
			boolean saveCache) {
		request(url, params, listener);
	}

	private static String encode(RequestParams params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			JSONObject json = params.toJson();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// Keys and values are both URL-encoded. The order follows JSONObject.keys, and
				// each value is sent as its toString.
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key))
						.append('=').append(URLEncoder.encode(json.opt(key).toString()));
			}
		}
		return query.toString();
	}

	private static void send(final String url, final String contentType, final String body,
			final ResponseListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Stays NO_NETWORK until a status code arrives. Failures while connecting or
				// writing the body report NO_NETWORK, and later ones report REQUEST_FAILED.
				int error = NO_NETWORK;
				String message;
				try {
					String full = url + (url.contains("?") ? "&" : "?") + UrlHelper.buildCommonQuery();
					HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(20000);
					// Setting doOutput makes HttpURLConnection send a POST; without a body the
					// request stays a GET.
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
						OutputStream out = connection.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int status = connection.getResponseCode();
					error = REQUEST_FAILED;
					// Any status other than 200 is thrown as an IOException after error is set, so
					// it reports REQUEST_FAILED with the message "HTTP <code>".
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + status);
					}
					deliver(listener, new JSONObject(read(connection.getInputStream())), 0, null);
					return;
				} catch (IOException e) {
					// getMessage may be null, and String.valueOf turns that into the text "null".
					message = String.valueOf(e.getMessage());
				} catch (JSONException e) {
					error = REQUEST_FAILED;
					message = e.getMessage();
				}
				Logger.error("HttpClient", url + " failed: " + message);
				deliver(listener, null, error, message);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// Decodes as UTF-8 whatever charset the server declares.
		return bytes.toString("UTF-8");
	}

	private static void deliver(final ResponseListener listener, final JSONObject response, final int error,
			final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A non-null response means success; failures pass null and go to onError.
				if (response != null) {
					listener.onResponse(response);
				} else {
					listener.onError(error, message);
				}
			}
		});
	}
}
