/*
 * Broadcast handler that stores the push client id under the pref "clientid" and then posts it on
 * the event bus, in that order.
 */
package com.belvovia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvovia.config.AppContext;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;

/**
 * Takes the client id the push service hands over once it is up: keeps it as pref "clientid"
 * and posts 68.
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives null, which is still logged, stored and posted like any other
		// value.
		String clientId = intent.getStringExtra("clientid");
		Logger.info("PushReceiver", "clientid=" + clientId);
		AppContext.prefs.putString("clientid", clientId);
		EventBus.getInstance().post(68, clientId);
	}
}
