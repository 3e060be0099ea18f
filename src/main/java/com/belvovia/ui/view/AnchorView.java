/*
 * A plain DMBaseView subtype; DMBaseView.onResume always treats it as anchor mode.
 */
package com.belvovia.ui.view;

import android.content.Context;

/** A view shown in anchor mode. */
public class AnchorView extends DMBaseView {
	public AnchorView(Context context) {
		super(context);
	}
}
