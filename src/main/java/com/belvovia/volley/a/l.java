package com.belvovia.volley.a;

import android.content.Context;

/** Loads images. */
public class l {
	private static l instance;

	public static synchronized l a(Context context) {
		if (instance == null) {
			instance = new l();
		}
		return instance;
	}

	/** Cancels the loads in flight. */
	public void a() {
	}
}
