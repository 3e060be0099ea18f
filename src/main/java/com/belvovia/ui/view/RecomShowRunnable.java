/*
 * Shows loaded content: it attaches the view's adapter to the ViewPager, hides the loading layout
 * and reveals the content layout. It touches widgets, so it must run on the UI thread.
 */
package com.belvovia.ui.view;

import android.view.View;

final class RecomShowRunnable implements Runnable {

	final RecommendHomeView view;

	RecomShowRunnable(RecommendHomeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.viewPager.setAdapter(view.adapter);
		this.view.loadingView.setVisibility(View.GONE);
		this.view.contentView.setVisibility(View.VISIBLE);
	}

}
