/*
 * Wraps a listener; the bus matches registrations by this wrapper's identity.
 */
package com.belvovia.event.bus;

/**
 * A listener's registration on the bus; unregistering it drops all its codes.
 */
public class EventSubscriber {
	final EventListener listener;

	public EventSubscriber(EventListener listener) {
		this.listener = listener;
	}
}
