/*
 * Builds home-page views from a list of PageItems and pauses or resumes the one currently shown.
 * setParentView must come before getView, since every view is created with the parent's context.
 */
package com.belvovia.adapter;

import com.belvovia.ui.view.DMBaseView;
import com.belvovia.ui.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the home page's pages: each PageItem's view, with its ViewParam, set going.
 */
public class RecomPagerAdapter {
	private final List pages;
	private final List<DMBaseView> views = new ArrayList<DMBaseView>();
	private DMBaseView parentView;
	/**
	 * Index into views, in the order getView created them; it starts at 0.
	 */
	private int current;

	public RecomPagerAdapter(List pages) {
		this.pages = pages;
	}

	public void setParentView(DMBaseView parentView) {
		this.parentView = parentView;
	}

	public int getCount() {
		return pages.size();
	}

	public DMBaseView getView(int position) {
		PageItem page = (PageItem) pages.get(position);
		// Makes a new view on every call, then sets it up, refreshes it and remembers it before
		// returning it.
		DMBaseView view = ViewManager.create(page.viewClass, parentView.getContext());
		view.setParentView(parentView);
		view.setViewParam(page.param);
		view.init();
		view.refresh();
		views.add(view);
		return view;
	}

	public void pause() {
		// Does nothing while no view exists at current yet.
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
