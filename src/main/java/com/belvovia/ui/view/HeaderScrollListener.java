/*
 * Updates AppSession.headerVisible on every scroll of a CollectionView list. The flag is true only
 * when the first visible position is 0 and the list has exactly one header, the ticker added in
 * CollectionView.init. TickerCallback reads the flag.
 */
package com.belvovia.ui.view;

import android.widget.AbsListView;

import com.belvovia.config.AppSession;

/**
 * Header可见状态监听
 */
final class HeaderScrollListener implements
		AbsListView.OnScrollListener {

	HeaderScrollListener(CollectionView view) {
		owner = view;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int headerCount = owner.listView.getHeaderViewsCount();
		if (firstVisibleItem == 0 && headerCount == 1) {
			AppSession.headerVisible = true;
		} else {
			AppSession.headerVisible = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	final CollectionView owner;
}
