/*
 * Callbacks that Ticker uses to decide whether to move and to report the selected row.
 */
package com.belvovia.ui.widget;

public interface TickerListener {
	boolean isCollectionPage();

	void onTickerSelected(int position);
}
