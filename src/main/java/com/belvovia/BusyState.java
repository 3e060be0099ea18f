/*
 * Counts nested operations the user waits on: enter() adds one, and leave() takes one off but
 * never goes below zero.
 */
package com.belvovia;

/**
 * Counts the operations in progress that the user waits on.
 */
public final class BusyState {
	private static final BusyState instance = new BusyState();
	private int depth;

	public static BusyState getInstance() {
		return instance;
	}

	public synchronized void enter() {
		depth++;
	}

	public synchronized void leave() {
		if (depth > 0) {
			depth--;
		}
	}
}
