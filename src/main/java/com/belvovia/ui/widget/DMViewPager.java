/*
 * Stacks every page from the adapter as a child and shows only the first. After each setAdapter
 * with at least one page, it tells the listener that page 0 is selected.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belvovia.adapter.RecomPagerAdapter;

/**
 * Shows the home page's pages, one at a time, and tells the page listener which one is shown.
 */
public class DMViewPager extends FrameLayout {
	private ViewPager.OnPageChangeListener listener;

	public DMViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Puts the adapter's pages in place of the old ones and shows the first. */
	public void setAdapter(RecomPagerAdapter adapter) {
		// Clearing first keeps child index i equal to adapter index i, which the getChildAt(i)
		// call below relies on.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
			getChildAt(i).setVisibility(i == 0 ? VISIBLE : GONE);
		}
		if (getChildCount() > 0) {
			// The listener is called without a null check, so setPageListener must come before
			// setAdapter whenever the adapter has pages.
			listener.onPageSelected(0);
		}
	}
}
