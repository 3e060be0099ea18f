/*
 * Keeps views in a list whose last entry is the visible top. showView builds and initializes a
 * view, pauses and hides the old top, then pushes the new one. closeCurrentView reverses this and
 * shows the view beneath again. Covered views stay in the container until remove takes them out.
 * remove first calls onDismiss for a BaseView and then onDestory for every view.
 */
package com.belvovia.ui.view.manager;

import android.view.ViewGroup;

import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.DMBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's stack of views; the top one is shown and the others are hidden below it.
 */
public class ViewManager {
	private final ViewGroup container;
	private final List<DMBaseView> stack = new ArrayList<DMBaseView>();

	public ViewManager(ViewGroup container) {
		this.container = container;
	}

	public DMBaseView getCurrentView() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int size() {
		return stack.size();
	}

	/** A view of viewClass made with its (Context) constructor. */
	public static DMBaseView create(Class<?> viewClass, android.content.Context context) {
		try {
			// Needs a public constructor taking exactly a Context; any failure, including one
			// thrown inside that constructor, becomes IllegalArgumentException.
			return (DMBaseView) viewClass.getConstructor(android.content.Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + viewClass.getName(), e);
		}
	}

	public void showView(Class<?> viewClass, ViewParam param) {
		DMBaseView view = create(viewClass, container.getContext());
		view.setViewParam(param);
		// init runs before the view is pushed or added to the container, with its ViewParam
		// already set.
		view.init();
		DMBaseView previous = getCurrentView();
		if (previous != null) {
			previous.onPause();
			previous.onDetached();
		}
		stack.add(view);
		container.addView(view);
		view.OnAttached();
		view.refreshTitle();
		// refresh runs only on push; a view uncovered by closeCurrentView gets OnAttached and
		// onResume but no refresh.
		view.refresh();
		// onResume comes last, after the push, so getCurrentView inside it returns this view.
		view.onResume();
	}

	public void closeCurrentView() {
		DMBaseView view = getCurrentView();
		if (view == null) {
			return;
		}
		// The top view is paused and hidden while it is still on the stack, and only then removed.
		view.onPause();
		view.onDetached();
		remove(stack.size() - 1);
		DMBaseView below = getCurrentView();
		if (below != null) {
			below.OnAttached();
			below.onResume();
		}
	}

	public void closePreviousView() {
		// Needs at least two views; with fewer, nothing happens.
		if (stack.size() > 1) {
			// Removes the view just below the top without any call to the top; that view had
			// already been paused and hidden when it was covered.
			remove(stack.size() - 2);
		}
	}

	private void remove(int index) {
		DMBaseView view = stack.remove(index);
		if (view instanceof BaseView) {
			((BaseView) view).onDismiss();
		}
		view.onDestory();
		container.removeView(view);
	}
}
