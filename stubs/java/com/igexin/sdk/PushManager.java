// Stand-in for the push service's SDK, which can't be had here. Like the real service, once it
// is up it hands the app its client id in a broadcast to the app's receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private boolean running;
	private final String clientId = Long.toHexString(System.nanoTime());

	public static PushManager getInstance() {
		return instance;
	}

	public void stopService(Context context) {
		running = false;
	}

	public void initialize(Context context) {
		if (!running) {
			running = true;
			context.sendBroadcast(new Intent("com.igexin.sdk.action.clientid")
					.setPackage(context.getPackageName()).putExtra("clientid", clientId));
		}
	}
}
