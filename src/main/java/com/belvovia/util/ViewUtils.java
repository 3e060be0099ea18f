/*
 * A single helper around EditText.setError, which shows the text beside the field.
 */
package com.belvovia.util;

import android.widget.EditText;

public final class ViewUtils {
	/** Shows the tip as the field's error. */
	public static void showTip(String tip, EditText field) {
		field.setError(tip);
	}
}
