/*
 * Keeps pairs of event code and subscriber in one list. One subscriber may hold several codes, and
 * registering the same pair twice means it is called twice.
 */
package com.belvovia.event.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one event bus. post() calls each subscriber of the code on the posting thread.
 */
public final class EventBus {
	private static final EventBus instance = new EventBus();

	private final List<Object[]> registrations = new ArrayList<Object[]>();

	public static EventBus getInstance() {
		return instance;
	}

	public synchronized void register(int what, EventSubscriber subscriber) {
		registrations.add(new Object[] { Integer.valueOf(what), subscriber });
	}

	public synchronized void unregister(EventSubscriber subscriber) {
		// Walks backwards so that removals do not shift entries still to be checked; subscribers
		// are matched by identity.
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (registrations.get(i)[1] == subscriber) {
				registrations.remove(i);
			}
		}
	}

	public void post(int what, Object data) {
		List<EventSubscriber> targets = new ArrayList<EventSubscriber>();
		// Copies the matching subscribers under the lock and calls them outside it, so listeners
		// may register or unregister during delivery. A subscriber unregistered after the copy
		// still gets this event.
		synchronized (this) {
			for (Object[] registration : registrations) {
				if (((Integer) registration[0]).intValue() == what) {
					targets.add((EventSubscriber) registration[1]);
				}
			}
		}
		for (EventSubscriber subscriber : targets) {
			subscriber.listener.onEvent(what, data);
		}
	}
}
