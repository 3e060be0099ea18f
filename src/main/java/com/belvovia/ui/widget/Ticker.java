package com.belvovia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The home page's ticker of items.
 */
public class Ticker extends LinearLayout {
	public Ticker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List items, int position) {
	}

	public void setTickerListener(TickerListener listener) {
	}
}
