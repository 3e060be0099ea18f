/*
 * Shows one TextView per TickerItem title, marks one as selected and reports each selection to the
 * TickerListener. A Handler repeats run() every PERIOD ms from attach to detach. Each run moves to
 * the next row, wrapping at the end, but only when there are rows and the listener's
 * isCollectionPage() is true. The listener must be set before setItems, because select() calls it
 * without a null check.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The home page's ticker: a line per item, the current one highlighted. While on screen it moves
 * on every PERIOD ms, but only while the listener says the home page is in view.
 */
public class Ticker extends LinearLayout implements Runnable {
	public static final long PERIOD = 3000;

	private final Handler handler = new Handler();
	private TickerListener listener;
	private int position;

	public Ticker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * items must hold TickerItem objects, since each element is cast to one below; position is
	 * selected as given.
	 */
	public void setItems(List items, int position) {
		removeAllViews();
		for (Object item : items) {
			TextView text = new TextView(getContext());
			text.setPadding(24, 8, 24, 8);
			text.setText(((TickerItem) item).data.title);
			addView(text);
		}
		select(position);
	}

	public void setTickerListener(TickerListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		this.position = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
			((TextView) getChildAt(i)).setTextColor(i == position ? 0xffe65100 : 0xff757575);
		}
		// Called on every selection, including the first one made by setItems.
		listener.onTickerSelected(position);
	}

	@Override
	public void run() {
		if (getChildCount() > 0 && listener.isCollectionPage()) {
			// With three rows, position 2 becomes (2+1)%3 = 0, back to the first row.
			select((position + 1) % getChildCount());
		}
		// Reposted whether or not the ticker moved, so it moves again by itself once
		// isCollectionPage() turns true.
		handler.postDelayed(this, PERIOD);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first means a second attach cannot leave two repeating posts, which would move
		// the ticker twice per period.
		handler.removeCallbacks(this);
		handler.postDelayed(this, PERIOD);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the repeat, so a detached ticker neither moves nor calls the listener.
		handler.removeCallbacks(this);
	}
}
