package com.belvovia.adapter;

import com.belvovia.ui.view.BaseView2;

import java.util.List;

/**
 * Makes the home page's pages.
 */
public class RecomPagerAdapter {
	public RecomPagerAdapter(List pages) {
	}

	public void setParentView(BaseView2 parentView) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void selectPage(int position) {
	}
}
