// Stand-in for the push service's SDK, which can't be had here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void stopService(Context context) {
	}

	public void initialize(Context context) {
	}
}
