/*
 * Runs RecommendHomeView's load steps on the view's handler. Message 0 starts a full reload
 * through refresh. Message 1 reports a failed request through arg1 and turns the loading view into
 * an error view with a retry listener. Other message codes reach only the base Handler.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.config.HttpClient;
import com.belvovia.log.Logger;

/**
 * 主页消息处理
 */
final class RecommendHomeHandler extends Handler {

	RecommendHomeHandler(RecommendHomeView view) {
		owner = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// refresh clears the shared tickers, shows the loading view and starts RecomLoadTask
			// again.
			owner.refresh();
			break;
		}
		// arg1 NO_NETWORK shows the network-unavailable text and REQUEST_FAILED the request-failed
		// text. Both show a retry view that reloads through RecomRetryClickListener; other values
		// change nothing.
		case 1: {
			int requestState = msg.arg1;
			if ((requestState == HttpClient.NO_NETWORK)
					|| (requestState == HttpClient.REQUEST_FAILED)) {
				Logger.error("RecomHomeView",
						"requestGet--" + msg);
				owner.loadingView.findViewById(R.id.ll_error)
						.setVisibility(View.VISIBLE);
				owner.loadingView.findViewById(R.id.ll_loading).setVisibility(
						View.GONE);
				if (requestState == HttpClient.NO_NETWORK) {
					((TextView) owner.loadingView
							.findViewById(R.id.error_text))
							.setText("网络不可用，请检查网络设置");
				} else {
					((TextView) owner.loadingView
							.findViewById(R.id.error_text))
							.setText("请求失败，点击重试");
				}
				owner.loadingView.findViewById(R.id.ll_error)
						.setOnClickListener(
								new RecomRetryClickListener(owner));
			}
			break;
		}
		}
		// Runs after the switch for every message, including the ones handled above.
		super.handleMessage(msg);
	}

	final RecommendHomeView owner;
}
