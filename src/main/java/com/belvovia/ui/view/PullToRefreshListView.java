/*
 * List with a text header that shows the refresh time. refreshDone posts a RefreshTimeUpdater to
 * run later on the view's thread, and onRefreshComplete scrolls so the first row below the headers
 * is at the top.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with a header telling when it was last refreshed. */
public class PullToRefreshListView extends ListView {
	TextView lastUpdatedText;

	public PullToRefreshListView(Context context) {
		super(context);
		lastUpdatedText = new TextView(context);
		addHeaderView(lastUpdatedText);
	}

	/** A refresh has ended: the header shows its time, then the list scrolls past the header. */
	public void refreshDone() {
		post(new RefreshTimeUpdater(this));
	}

	void onRefreshComplete() {
		// Selecting the index equal to the header count skips every header; with one header it
		// selects position 1.
		setSelection(getHeaderViewsCount());
	}
}
