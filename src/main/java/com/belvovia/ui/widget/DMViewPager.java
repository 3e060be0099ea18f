package com.belvovia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belvovia.adapter.RecomPagerAdapter;

/**
 * Shows the home page's pages.
 */
public class DMViewPager extends FrameLayout {
	public DMViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageListener(android.support.v4.view.bt listener) {
	}

	public void setAdapter(RecomPagerAdapter adapter) {
	}
}
