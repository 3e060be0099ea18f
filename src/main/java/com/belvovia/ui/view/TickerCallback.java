package com.belvovia.ui.view;

import com.belvovia.MainActivity;
import com.belvovia.config.AppSession;
import com.belvovia.ui.widget.TickerListener;

final class TickerCallback implements TickerListener {

    final CollectionView owner;

    TickerCallback(CollectionView view) {
        owner = view;
    }

    /**
     * True only when the header is visible, page 0 and tab 0 are current, and the view manager's
     * current view is exactly RecommendHomeView, the home page. Subclasses do not match.
     */
    @Override
    public final boolean isCollectionPage() {
        boolean ticker = false;
        if(AppSession.headerVisible && AppSession.currentPage == 0 && AppSession.currentTab == 0) {
            String className = ((MainActivity) owner.getContext()).getViewManager().getCurrentView().getClass().getName();
            ticker = RecommendHomeView.class.getName().equals(className);
        }
        return ticker;
    }

    @Override
    public final void onTickerSelected(int position) {
        // Kept in AppSession so the selected position outlives this view.
        AppSession.tickerPosition = position;
    }
}
