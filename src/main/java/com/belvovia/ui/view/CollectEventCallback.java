/*
 * Turns each bus event into one Message on the owner's handler; Integer data, such as the row
 * positions TrackCell posts, is also copied into arg1 so it can be read without unboxing.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

/**
 * Re-sends the bus events CollectListView registers for to its handler with the same what and
 * data (an Integer also as arg1), so they are handled on that handler's thread.
 */
final class CollectEventCallback implements EventListener {
	final CollectListView owner;

	CollectEventCallback(CollectListView view) {
		owner = view;
	}

	@Override
	public final void onEvent(int what, Object data) {
		// obtainMessage takes a Message from the pool, with the event id as what and the data as
		// obj.
		Message message = owner.handler.obtainMessage(what, data);
		if (data instanceof Integer) {
			message.arg1 = ((Integer) data).intValue();
		}
		owner.handler.sendMessage(message);
	}
}
