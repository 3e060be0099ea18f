/*
 * List with a header that stretches when pulled down. Touch handling records where a drag began.
 * While the list sits at its top, it widens the last added header with negative side padding and
 * heightens it with vertical padding. On release it hands PullListHandler a step for shrinking
 * back, and headerOffset, widthOffset and widthStep are shared with that handler and with
 * onPullFinished.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** A ListView whose header stretches while pulled down at the top and springs back on release. */
public class PullListView extends ListView {
	View headerView;
	int headerOffset;
	int widthOffset;
	int widthStep;
	OnPullOffsetListener offsetListener;
	private final PullListHandler handler = new PullListHandler();
	/**
	 * -1 means no drag is in progress; ACTION_DOWN records a start only when a header exists.
	 */
	private float downY = -1;

	public PullListView(Context context) {
		super(context);
	}

	/** The header added here is the one the pull stretches. */
	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		headerView = v;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && headerView != null) {
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() > downY) {
			// Half the drag distance: a 200 px drag gives headerOffset 100, widthOffset 50 and
			// vertical padding round(61.8) = 62.
			headerOffset = (int) (ev.getY() - downY) / 2;
			widthOffset = headerOffset / 2;
			int padding = Math.round(headerOffset * 0.618f);
			headerView.setPadding(-widthOffset, padding, -widthOffset, padding);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			downY = -1;
			if (headerOffset > 0) {
				// Each step takes 2*step off headerOffset and step off widthOffset (half of it).
				int step = Math.max(1, headerOffset / 10);
				widthStep = step;
				// The message carries the step in arg1 and this view as obj.
				handler.sendMessage(handler.obtainMessage(0, step, 0, this));
			}
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	Object getRefreshListener() {
		return null;
	}

	/** The pull went past 0: back to 0, so that PullListHandler sets zero padding. */
	static void onPullFinished(PullListView view) {
		view.headerOffset = 0;
	}
}
