/*
 * A plain DMBaseView subtype; DMBaseView.onResume always treats it as anchor mode.
 */
package com.belvovia.ui.view;

import android.content.Context;

/** A page shown in anchor mode. */
public class AnchorPageView extends DMBaseView {
	public AnchorPageView(Context context) {
		super(context);
	}
}
