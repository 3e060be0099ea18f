/*
 * Stacked view laid out as a vertical title text above a content frame. setContentView is
 * overridden so layouts inflated by subclasses land inside that frame and not beside the title.
 * onDismiss is the hook ViewManager calls before it destroys the view.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A stacked view with a title bar above its content.
 */
public class BaseView extends DMBaseView {
	private final TextView titleView;
	private final FrameLayout content;

	public BaseView(Context context) {
		super(context);
		LinearLayout frame = new LinearLayout(context);
		frame.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setPadding(24, 24, 24, 24);
		content = new FrameLayout(context);
		frame.addView(titleView);
		// The content frame takes the full width and the height left under the title.
		frame.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frame);
	}

	@Override
	protected void setContentView(int id) {
		mInflater = LayoutInflater.from(getContext());
		// Inflating into content rather than into this keeps the title bar above any layout a
		// subclass sets.
		mInflater.inflate(id, content, true);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Called when the view stack closes this view.
	 */
	public void onDismiss() {
	}
}
