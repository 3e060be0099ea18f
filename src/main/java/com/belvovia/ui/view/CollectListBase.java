/*
 * Collect-style list screen. Its constructor swaps in the collect layout before BaseListView.init
 * inflates it, and init then looks up the title, the manage button, the edit bar and the
 * select-all controls. A tap on the manage button calls enterEditMode, an empty hook for
 * subclasses. showEmptyView replaces the loading view with the empty one.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.MainActivity;
import com.belvovia.R;

/**
 * A list with a title bar, a manage button that enters edit mode, and an edit bar (select all,
 * delete).
 */
public class CollectListBase extends BaseListView {
	protected View manageButton;
	protected ImageView manageIcon;
	protected View editLayout;
	protected CheckBox selectAllCheckBox;
	protected TextView selectAllText;
	private TextView titleView;

	public CollectListBase(Context context) {
		super(context);
		// Set in the constructor so it is in place when init inflates layoutId.
		layoutId = R.layout.collect_list_view;
	}

	@Override
	public void init() {
		super.init();
		titleView = (TextView) findViewById(R.id.collect_title);
		manageButton = findViewById(R.id.manage_button);
		manageIcon = (ImageView) findViewById(R.id.manage_icon);
		editLayout = findViewById(R.id.edit_layout);
		selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_check);
		selectAllText = (TextView) findViewById(R.id.select_all_text);
		// Only these two views are registered here; onClick also reacts when manageButton is the
		// clicked view.
		setViewOnClickListener(findViewById(R.id.opera_btn), findViewById(R.id.exit_btn));
	}

	public void setTitle(String title) {
		// Sets this layout's collect_title; this class extends BaseListView and has no BaseView
		// title bar.
		titleView.setText(title);
	}

	public void showEmptyView() {
		finishLoading();
		findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
	}

	void enterEditMode(MainActivity activity) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == manageButton) {
			// The cast needs a MainActivity context; any other context throws ClassCastException.
			enterEditMode((MainActivity) getContext());
		}
	}
}
