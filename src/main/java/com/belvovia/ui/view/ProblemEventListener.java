/*
 * Relays EventBus events 69, 68 and 52 to ProblemHandleView's handler as messages with the same
 * what and the event data as obj, so ProblemHandler processes them on that handler's thread. Other
 * codes are dropped.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class ProblemEventListener implements EventListener {

	ProblemEventListener(ProblemHandleView view) {
		owner = view;
	}

	@Override
	public final void onEvent(int what, Object data) {
		switch (what) {
		case 69: {
			owner.handler.sendMessage(owner.handler.obtainMessage(
					69, data));
			break;
		}
		case 68: {
			owner.handler.sendMessage(owner.handler.obtainMessage(
					68, data));
			break;
		}
		case 52: {
			owner.handler.sendMessage(owner.handler.obtainMessage(
					52, data));
			break;
		}
		default:
			break;
		}
	}

	final ProblemHandleView owner;
}
