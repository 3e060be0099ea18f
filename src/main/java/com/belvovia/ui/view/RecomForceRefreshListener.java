/*
 * Listens on the event bus and, for action 30 only, sends empty message 0 to RecommendHomeView's
 * handler. Every other action is ignored.
 */
package com.belvovia.ui.view;

import com.belvovia.log.Logger;
import com.belvovia.event.bus.EventListener;

/**
 * 会主动的去刷新
 */
final class RecomForceRefreshListener implements EventListener {

    final RecommendHomeView view;

    RecomForceRefreshListener(RecommendHomeView view) {
        this.view = view;
    }

    @Override
    public final void onEvent(int action, Object event) {
        switch (action) {
            case 30:
                Logger.log("RHV", "NOTIFY_RECOM_VIEW_FORCE_REFRESH:");
                view.handler.sendEmptyMessage(0);
                break;
        }

    }

}
