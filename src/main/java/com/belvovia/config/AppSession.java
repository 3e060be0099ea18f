/*
 * Static store of login and navigation state. The uid and session id live in prefs, so
 * AppContext.init must run first. save and clear keep ClientInfo.sessionId in step with prefs.
 */
package com.belvovia.config;

import com.belvovia.event.bus.EventBus;
import com.belvovia.volley.request.RequestParams;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

/**
 * The signed-in state (uid and session id, kept in prefs) and where the user is in the app.
 */
public final class AppSession {

	public static final int FIRST_INDEX = 0;

	public static int currentPage;
	public static int currentTab;
	public static int tickerPosition;
	public static boolean headerVisible = true;
	public static int categoryId = 5;
	public static int subCategoryId = -1;
	public static String categoryIdText;
	public static String categoryTitle;
	public static String albumId;
	public static String albumName;

	public static String getUid() {
		// Empty, not null, when no uid is stored.
		return AppContext.prefs.getString("uid", "");
	}

	public static String getSessionId() {
		return AppContext.prefs.getString("session_id", "");
	}

	/**
	 * Keeps what pre-registration answered: {"uid": ..., "sid": ...}.
	 */
	public static void save(JSONObject data) {
		AppContext.prefs.putString("uid", data.optString("uid"));
		AppContext.prefs.putString("session_id", data.optString("sid"));
		// Re-read from prefs so that requests made after this carry the new session.
		ClientInfo.sessionId = getSessionId();
		AppContext.prefs.putBoolean("pre_reg", true);
	}

	public static void clear() {
		// Empties both stored ids, so the next start pre-registers again.
		AppContext.prefs.putString("uid", "");
		AppContext.prefs.putString("session_id", "");
		ClientInfo.sessionId = "";
	}

	/**
	 * Binds the paired device to this session; bus event 52 carries whether the server took it.
	 */
	public static void bindDevice(String sessionId, String deviceType, String clientId, String friendlyName) {
		RequestParams params = new RequestParams();
		params.put("sid", sessionId);
		params.put("device_type", deviceType);
		params.put("client_id", clientId);
		params.put("friendly_name", friendlyName);
		// HttpClient answers on the main thread and the bus calls subscribers on the posting
		// thread, so subscribers to event 52 run on the main thread.
		HttpClient.post(ApiConfig.bindHardwareUrl, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				// True only for mmm_error 0; a missing code falls back to -1 and reads as false.
				EventBus.getInstance().post(52, Boolean.valueOf(response.optInt("mmm_error", -1) == 0));
			}

			@Override
			public void onError(int code, String message) {
				EventBus.getInstance().post(52, Boolean.FALSE);
			}
		});
	}
}
