/*
 * Gives each activity one full-screen FrameLayout, which a ViewManager fills with a stack of
 * views. Showing and closing views go to that manager, and back closes the top view before it
 * leaves the activity.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.belvovia.ui.view.DMBaseView;
import com.belvovia.ui.view.manager.ViewManager;
import com.belvovia.ui.view.manager.ViewParam;

/**
 * An activity whose screens are BaseView2s in a view stack.
 */
public class DMBaseActivity extends Activity {
	private ViewManager viewManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		// Created here, so showView and the other delegates need super.onCreate to have run first.
		viewManager = new ViewManager(container);
	}

	public ViewManager getViewManager() {
		return viewManager;
	}

	public void showView(Class<?> viewClass, ViewParam param) {
		viewManager.showView(viewClass, param);
	}

	public void closeCurrentView() {
		viewManager.closeCurrentView();
	}

	public void closePreviousView() {
		viewManager.closePreviousView();
	}

	@Override
	public void onBackPressed() {
		DMBaseView current = viewManager.getCurrentView();
		// A view that takes the back press ends all further handling.
		if (current != null && current.interceptBackPressed()) {
			return;
		}
		if (viewManager.size() > 1) {
			closeCurrentView();
		} else {
			super.onBackPressed();
		}
	}
}
