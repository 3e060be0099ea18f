/*
 * Clears AppSession on whichever thread runs it; RegisterHandler starts it on a new Thread for
 * message 112.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppSession;

final class RegisterPrefsRunnable implements Runnable {

	final RegisterHandler handler;

	RegisterPrefsRunnable(RegisterHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		AppSession.clear();
	}

}
