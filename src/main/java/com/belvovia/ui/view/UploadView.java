package com.belvovia.ui.view;

import android.content.Context;

public class UploadView extends BaseView {
	public UploadView(Context context) {
		super(context);
	}
}
