package com.belvovia.ui.view.manager;

import android.view.ViewGroup;

import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.BaseView2;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's stack of views; the top one is shown and the others are hidden below it.
 */
public class ViewManager {
	private final ViewGroup container;
	private final List<BaseView2> stack = new ArrayList<BaseView2>();

	public ViewManager(ViewGroup container) {
		this.container = container;
	}

	public BaseView2 getCurrentView() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int size() {
		return stack.size();
	}

	/** A view of viewClass made with its (Context) constructor. */
	public static BaseView2 create(Class<?> viewClass, android.content.Context context) {
		try {
			return (BaseView2) viewClass.getConstructor(android.content.Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + viewClass.getName(), e);
		}
	}

	public void showView(Class<?> viewClass, ViewParam param) {
		BaseView2 view = create(viewClass, container.getContext());
		view.setViewParam(param);
		view.init();
		BaseView2 previous = getCurrentView();
		if (previous != null) {
			previous.onPause();
			previous.onDetached();
		}
		stack.add(view);
		container.addView(view);
		view.OnAttached();
		view.refreshTitle();
		view.refresh();
		view.onResume();
	}

	public void closeCurrentView() {
		BaseView2 view = getCurrentView();
		if (view == null) {
			return;
		}
		view.onPause();
		view.onDetached();
		remove(stack.size() - 1);
		BaseView2 below = getCurrentView();
		if (below != null) {
			below.OnAttached();
			below.onResume();
		}
	}

	public void closePreviousView() {
		if (stack.size() > 1) {
			remove(stack.size() - 2);
		}
	}

	private void remove(int index) {
		BaseView2 view = stack.remove(index);
		if (view instanceof BaseView) {
			((BaseView) view).onDismiss();
		}
		view.onDestory();
		container.removeView(view);
	}
}
