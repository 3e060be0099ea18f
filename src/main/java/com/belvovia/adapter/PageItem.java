/*
 * Immutable description of one pager page: the view class to create and the parameters handed to
 * it.
 */
package com.belvovia.adapter;

import com.belvovia.ui.view.manager.ViewParam;

/**
 * A pager page: the view class that shows it and what it is shown with.
 */
public class PageItem {
	public final Class<?> viewClass;
	public final ViewParam param;

	public PageItem(Class<?> viewClass, ViewParam param) {
		this.viewClass = viewClass;
		this.param = param;
	}
}
