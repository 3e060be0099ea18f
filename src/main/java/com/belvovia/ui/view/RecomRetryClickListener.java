/*
 * Retry handler: swaps the error panel for the loading panel, then schedules a RecomRetryRunnable
 * on the view's handler 800 ms later, and that runnable calls refresh.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.R;

final class RecomRetryClickListener implements View.OnClickListener {

	final RecommendHomeView view;

	RecomRetryClickListener(RecommendHomeView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		// this.view is the RecommendHomeView; the parameter view is the clicked widget.
		this.view.loadingView.findViewById(R.id.ll_error).setVisibility(View.GONE);
		this.view.loadingView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
		this.view.handler.postDelayed(new RecomRetryRunnable(this), 800);
	}
}
