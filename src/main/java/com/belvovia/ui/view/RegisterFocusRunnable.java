/*
 * Gives the phone field focus and a visible cursor; RegisterView.init posts it to run 500 ms after
 * setup.
 */
package com.belvovia.ui.view;

final class RegisterFocusRunnable implements Runnable {

	final RegisterView view;

	RegisterFocusRunnable(RegisterView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.phoneInput.requestFocus();
		this.view.phoneInput.setCursorVisible(true);
	}

}
