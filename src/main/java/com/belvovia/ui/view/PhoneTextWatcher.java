/*
 * Moves focus from the phone field to the code field once the phone text is 11 characters or
 * longer, which is the length RegisterView.isValidPhone accepts; the other two TextWatcher
 * callbacks do nothing.
 */
package com.belvovia.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
	
	final RegisterView view;
	
	PhoneTextWatcher(RegisterView view) {
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int mobilePhoneNumberLength = s.length();
		// Uses >= so that pasting a longer string also moves focus.
		if (mobilePhoneNumberLength >= 11) {
			this.view.codeInput.requestFocus();
			this.view.codeInput.setCursorVisible(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

}
