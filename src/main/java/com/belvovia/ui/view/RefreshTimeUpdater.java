/*
 * Writes the current local time as yyyy-MM-dd HH:mm:ss into the list's last-updated text, then
 * ends the refresh. Any exception while formatting or setting the text is swallowed, so
 * onRefreshComplete still runs.
 */
package com.belvovia.ui.view;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RefreshTimeUpdater implements Runnable {

	final PullToRefreshListView owner;

	RefreshTimeUpdater(PullToRefreshListView view) {
		owner = view;
	}

	@Override
	public final void run() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			owner.lastUpdatedText.setText("最近更新:" + format.format(new Date()));
		}
		catch(Exception e) {
		}

		owner.onRefreshComplete();
	}
}
