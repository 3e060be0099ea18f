/*
 * Holds process-wide statics that init sets once: the application context, a Prefs wrapper over
 * the app_prefs file, the files directory and a download folder inside it. Every field is null
 * until init runs. The image URL getters hand back ApiConfig values as they are.
 */
package com.belvovia.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Application-wide context, storage folders and preferences. Set up by the start before anything
 * reads ApiConfig.
 */
public final class AppContext {

	public static Context context;
	public static String appDir;
	public static String downloadDir;
	public static Prefs prefs;

	public static void init(Context ctx) {
		// The application context outlives the calling activity, so holding it in a static field
		// keeps no activity alive.
		context = ctx.getApplicationContext();
		prefs = new Prefs(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE));
		appDir = context.getFilesDir().getAbsolutePath();
		File download = new File(appDir, "download");
		// Creates the folder when it is missing and leaves an existing one as it is.
		download.mkdirs();
		downloadDir = download.getAbsolutePath();
	}

	public static String getImageBaseUrl() {
		return ApiConfig.imageHost;
	}

	public static String getImageProxyUrl() {
		return ApiConfig.imageScaleUrl;
	}

	/**
	 * SharedPreferences with one-call writes.
	 */
	public static final class Prefs {
		private final SharedPreferences preferences;

		Prefs(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public String getString(String key, String defValue) {
			return preferences.getString(key, defValue);
		}

		public boolean getBoolean(String key, boolean defValue) {
			return preferences.getBoolean(key, defValue);
		}

		public void putString(String key, String value) {
			// commit writes synchronously, so the value is stored by the time the call returns.
			preferences.edit().putString(key, value).commit();
		}

		public void putBoolean(String key, boolean value) {
			preferences.edit().putBoolean(key, value).commit();
		}
	}
}
