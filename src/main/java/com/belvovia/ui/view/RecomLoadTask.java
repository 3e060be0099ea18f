/*
 * Runs RecommendHomeView.loadHomeData on an AsyncTask worker thread and returns null.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;

final class RecomLoadTask extends AsyncTask {
	final RecommendHomeView view;

	RecomLoadTask(RecommendHomeView view) {
		this.view = view ;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		view.loadHomeData();
		return null;
	}

}
