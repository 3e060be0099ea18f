/*
 * Single callback that takes an event code and its data object.
 */
package com.belvovia.event.bus;

/**
 * Hears bus events, on the thread that posts them.
 */
public interface EventListener {
	void onEvent(int what, Object data);
}
