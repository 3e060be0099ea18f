/*
 * Second, delayed half of the retry: calls refresh on the RecommendHomeView, reached through the
 * listener that posted it.
 */
package com.belvovia.ui.view;

final class RecomRetryRunnable implements Runnable {

	final RecomRetryClickListener clickListener;

	RecomRetryRunnable(RecomRetryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		this.clickListener.view.refresh();
	}
}
