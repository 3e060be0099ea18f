/*
 * Base for stacked views. When a view is pushed, ViewManager calls init, then OnAttached,
 * refreshTitle, refresh and onResume. When another view covers it or it is closed, ViewManager
 * calls onPause and then onDetached. onResume tells the activity whether anchor mode applies,
 * judged from the current view's type and ViewParam. Subclasses inflate layouts with
 * setContentView, register children for onClick with setViewOnClickListener, and reach image
 * loaders through getters.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvovia.MainActivity;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.widget.ParentViewAware;
import com.belvovia.util.image.QueueImageLoader;
import com.belvovia.util.image.QueueType;
import com.belvovia.volley.VolleyImageLoader;
import com.duomi.util.dmimage.ImageFetcher;

/**
 * Base for views kept in the activity's view stack. Entering and leaving the stack only toggles
 * visibility; the view is not removed here.
 */
public class DMBaseView extends FrameLayout implements View.OnClickListener, ParentViewAware {
	/**
	 * Created by getImageFetcher on first use.
	 */
	ImageFetcher fetcher = null;
	VolleyImageLoader imageLoader = null;
	/**
	 * Set by ViewManager before init, so a subclass's init can read it; it is null when a view is
	 * shown with a null param.
	 */
	protected ViewParam mViewParam;
	/**
	 * Set true by refresh; nothing here resets it.
	 */
	public boolean hasRefresh;
	/**
	 * 这个视图对应的父视图
	 */
	private DMBaseView mParentView;

	protected LayoutInflater mInflater;
	private static final String TAG = "DMBaseView";

	public DMBaseView(Context context) {
		super(context);
		// A clickable view consumes touches, so taps on empty areas do not reach views stacked
		// below it in the parent.
		this.setClickable(true);
		// Field initializers run before this body, so imageLoader is always null here and the
		// loader is always fetched.
		if(imageLoader == null){
			imageLoader = VolleyImageLoader.getInstance(getContext());
		}
	}

	public void refresh() {
		Logger.debug(TAG, "refresh >>>>>>>>.");
		hasRefresh = true;
		return;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 视图进入栈时调用
	 */
	public void OnAttached() {
		// Only shows the view; ViewManager has already added it to the container when it calls
		// this on push.
		setVisibility(VISIBLE);
	}

	/**
	 * 出栈时调用
	 */
	public void onDetached() {
		setVisibility(GONE);
        // Pending Volley loads are cancelled when the view leaves the stack or is covered.
        if(imageLoader != null){
			imageLoader.cancelAll();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 视图恢复交互时调用
	 */
	public void onResume() {
		// Anchor mode follows the view the manager reports as current, not necessarily this one.
		// BaseView and CollectListBase use the current view's ViewParam (false when it is null),
		// AnchorView and AnchorPageView are always anchor, and any other type is not.
		boolean isAnchor = false;
		// Reads the manager's top view rather than this one. ViewManager calls onResume after
		// pushing or popping, so the top is the view being resumed.
		DMBaseView current = getAttachActivity().getViewManager().getCurrentView();
		if (current instanceof BaseView || current instanceof CollectListBase) {
			if (current.mViewParam != null) {
				isAnchor = current.mViewParam.anchor;
			}
		} else if (current instanceof AnchorView || current instanceof AnchorPageView) {
			isAnchor = true;
		}

		getAttachActivity().setAnchorMode(isAnchor);
		Logger.debug(TAG, "onResume");
	}

	/**
	 * ViewManager calls this before onDetached, both when the view is covered and when it is
	 * closed.
	 */
	public void onPause() {
		Logger.debug(TAG, "onPause");
	}

	/**
	 * 视图被销毁时调用
	 */
	public void onDestory() {
	}

	/**
	 * 视图初始化方法
	 */
	public void init() {

	}

	/**
	 * Does nothing when the context is not a DMBaseActivity.
	 */
	protected void dismissCurrentView() {
		if (getContext() instanceof DMBaseActivity) {
			((DMBaseActivity) getContext()).closeCurrentView();
		}
	}

	protected void dismissPreView() {
		// Does nothing outside a DMBaseActivity, like dismissCurrentView.
		if (getContext() instanceof DMBaseActivity) {
			((DMBaseActivity) getContext()).closePreviousView();
		}
	}

	/**
	 * Empty hook; ViewManager calls it only on push, not when a view is uncovered again.
	 */
	public void refreshTitle() {

	}

	protected void setContentView(int id) {
		// attachToRoot is true, so the layout's views become children of this FrameLayout.
		mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(id, this, true);
	}

	/**
	 * the back key clicked return true 表示已经处理返回事件 return false表示还会返回事件传递
	 */
	public boolean interceptBackPressed() {
		return false;
	}

	public ViewParam getViewParam() {
		return mViewParam;
	}

	public void setViewParam(ViewParam paramViewParam) {
		this.mViewParam = paramViewParam;
	}

	public void setViewOnClickListener(View... vArray) {
		// Each view gets this as its listener, so one onClick override handles them all; a null
		// entry throws.
		for (View v : vArray)
			v.setOnClickListener(this);
	}

	/**
	 * Throws ClassCastException unless the context is a MainActivity; onResume depends on this.
	 */
	public MainActivity getAttachActivity() {
		return (MainActivity) getContext();
	}

	public VolleyImageLoader getVImageLoader() {
		// The loader fetched in the constructor, so it is never null after construction.
		return imageLoader;
	}

	public ImageFetcher getImageFetcher() {
		// Created on first use and kept for the life of this view.
		if (fetcher == null) {
			fetcher = new ImageFetcher(getContext());
		}
		return fetcher;
	}

	private QueueImageLoader mImageLoader;

	public QueueImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// Fetched lazily with LIFO queueing and then kept in this field.
			mImageLoader = QueueImageLoader.getInstance(QueueType.LIFO);
		}
		return mImageLoader;
	}

	public DMBaseView getParentView() {
		return mParentView;
	}

	@Override
	public void setParentView(DMBaseView parentView) {
		// Only stores the reference for getParentView.
		this.mParentView = parentView;
	}

}
