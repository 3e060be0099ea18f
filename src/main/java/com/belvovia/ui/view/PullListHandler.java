/*
 * Animates a PullListView header back after a pull, one message per step. Each step shrinks
 * headerOffset by twice arg1 and widthOffset by widthStep, clamped at 0. It then sets the header
 * padding from these values and, while headerOffset is still positive, sends itself the next step
 * with the same arg1. Every message must carry the PullListView in obj.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;

final class PullListHandler extends Handler {

    public PullListHandler() {
       
    }

    @Override
    public final void handleMessage(Message pMessage) {
        PullListView listView = (PullListView) pMessage.obj;
        listView.headerOffset -= Math.round(pMessage.arg1 * 2f);
        listView.widthOffset -= listView.widthStep;
        Logger.debug("pulllistview", "mhandler [listView.widthOffset]" + listView.widthOffset);
        if(listView.widthOffset < 0) {
            listView.widthOffset = 0;
        }

        // Overshooting below zero ends the pull through onPullFinished without setting padding.
        // For example, headerOffset 25 with arg1 5 goes to 15, then 5, then -5, and finishes.
        if(listView.headerOffset < 0) {
            PullListView.onPullFinished(listView);
            listView.widthOffset = 0;
        }

        if(listView.headerOffset >= 0) {
            // Top and bottom padding are each 0.618 of the offset, so headerOffset 10 gives
            // round(6.18) = 6. The sides pull inward by widthOffset. Landing exactly on 0 stops
            // the loop without calling onPullFinished.
            listView.headerView.setPadding(-listView.widthOffset, Math.round(listView.headerOffset * 0.618f), -listView.widthOffset, Math.round(listView.headerOffset * 0.618f));
            if(listView.headerOffset > 0) {
                Message next = this.obtainMessage(0, pMessage.arg1, 0);
                next.obj = listView;
                this.sendMessage(next);
            }
            else {
                if(listView.getRefreshListener() == null) {
                    return;
                }

                listView.getRefreshListener();
                return;
            }
        }
    }
}
