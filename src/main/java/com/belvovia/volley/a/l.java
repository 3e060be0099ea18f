package com.belvovia.volley.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.volley.aa;
import com.belvovia.volley.toolbox.s;
import com.belvovia.volley.toolbox.t;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images. */
public class l {
	private static l instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Raised by a(); a load started under an older value is dropped. Main thread only. */
	private int generation;

	public static synchronized l a(Context context) {
		if (instance == null) {
			instance = new l();
		}
		return instance;
	}

	/** Loads the image at url on a background thread; the callback hears on the main thread. */
	public void a(final String url, final t callback) {
		final int started = generation;
		executor.execute(() -> {
			Bitmap bitmap = null;
			String error = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				int status = connection.getResponseCode();
				if (status == HttpURLConnection.HTTP_OK) {
					bitmap = BitmapFactory.decodeStream(connection.getInputStream());
				} else {
					error = "HTTP " + status;
				}
				connection.disconnect();
			} catch (Exception e) {
				error = String.valueOf(e);
			}
			final Bitmap loaded = bitmap;
			final String failure = error;
			handler.post(() -> {
				if (started != generation) {
					return;
				}
				if (failure != null) {
					callback.a(new aa(failure));
				} else {
					callback.a(new s(loaded));
				}
			});
		});
	}

	/** Cancels the loads in flight. */
	public void a() {
		generation++;
	}
}
