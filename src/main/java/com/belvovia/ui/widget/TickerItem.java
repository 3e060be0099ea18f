/*
 * Wraps one TickerData so that Ticker can read the title for a row.
 */
package com.belvovia.ui.widget;

import com.belvovia.model.TickerData;

public class TickerItem {
	public final TickerData data;

	public TickerItem(TickerData data) {
		this.data = data;
	}
}
