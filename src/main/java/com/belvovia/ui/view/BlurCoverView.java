package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BlurCoverView extends FrameLayout {
	public BlurCoverView(Context context) {
		super(context);
	}

	void showBlurred(ImageView imageView, Bitmap bitmap, int radius) {
	}
}
