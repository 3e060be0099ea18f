/*
 * Second registration step: init inflates its layout under the title and copies the "phone" string
 * from the Bundle in its ViewParam into upload_phone.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belvovia.R;

/**
 * The registration's second step: shows the phone verified in the first.
 */
public class UploadView extends BaseView {
	public UploadView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.upload_view);
		setTitle("完善资料（2/2）");
		((TextView) findViewById(R.id.upload_phone)).setText(((Bundle) mViewParam.data).getString("phone"));
	}
}
