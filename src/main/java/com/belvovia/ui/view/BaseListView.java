/*
 * Inflates the list layout in init and finds its ListView; a subclass can change layoutId in its
 * constructor, before init runs.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belvovia.R;

/**
 * A stacked view holding a list, with a loading indicator until finishLoading().
 */
public class BaseListView extends DMBaseView {
	protected int layoutId = R.layout.list_view;
	protected ListView listView;

	public BaseListView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		// layoutId is read here rather than in the constructor, so an assignment made in a
		// subclass constructor takes effect.
		setContentView(layoutId);
		listView = (ListView) findViewById(R.id.list_view);
	}

	public void finishLoading() {
		// Only hides the loading view; the layout in use must contain list_loading.
		findViewById(R.id.list_loading).setVisibility(View.GONE);
	}
}
