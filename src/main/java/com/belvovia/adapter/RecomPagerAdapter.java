package com.belvovia.adapter;

import com.belvovia.ui.view.BaseView2;
import com.belvovia.ui.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the home page's pages: each PageItem's view, with its ViewParam, set going.
 */
public class RecomPagerAdapter {
	private final List pages;
	private final List<BaseView2> views = new ArrayList<BaseView2>();
	private BaseView2 parentView;
	private int current;

	public RecomPagerAdapter(List pages) {
		this.pages = pages;
	}

	public void setParentView(BaseView2 parentView) {
		this.parentView = parentView;
	}

	public int getCount() {
		return pages.size();
	}

	public BaseView2 getView(int position) {
		PageItem page = (PageItem) pages.get(position);
		BaseView2 view = ViewManager.create(page.viewClass, parentView.getContext());
		view.setParentView(parentView);
		view.setViewParam(page.param);
		view.init();
		view.refresh();
		views.add(view);
		return view;
	}

	public void pause() {
		if (current < views.size()) {
			views.get(current).onPause();
		}
	}

	public void resume() {
		if (current < views.size()) {
			views.get(current).onResume();
		}
	}

	/** The page at position is now the shown one. */
	public void selectPage(int position) {
		pause();
		current = position;
		resume();
	}
}
