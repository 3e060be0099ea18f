package com.belvovia.ui.view;

import android.content.Context;

/** A page shown in anchor mode. */
public class AnchorPageView extends BaseView2 {
	public AnchorPageView(Context context) {
		super(context);
	}
}
