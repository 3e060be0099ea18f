/*
 * Posts each toast to the main looper, so the toast appears after the call returns rather than
 * during it.
 */
package com.belvovia.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvovia.config.AppContext;

/**
 * Shows a short toast from any thread.
 */
public final class ToastUtils {
	public static void show(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// AppContext.context must be set by the time this posted runnable runs.
				Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
