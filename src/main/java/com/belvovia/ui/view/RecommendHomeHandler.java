package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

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
		// what 0 reloads the whole page.
		case 0: {
			owner.refresh();
			break;
		}
		// arg1 1 shows the network-unavailable text and 2 the request-failed text. Both show a
		// retry view that reloads through RecomRetryClickListener; other values change nothing.
		case 1: {
			int requestState = msg.arg1;
			if ((requestState == 1) || (requestState == 2)) {
				Logger.error("RecomHomeView",
						"requestGet--" + msg);
				owner.loadingView.findViewById(2131231068)
						.setVisibility(View.VISIBLE);
				owner.loadingView.findViewById(2131231060).setVisibility(
						View.GONE);
				if (requestState == 1) {
					((TextView) owner.loadingView
							.findViewById(2131231069))
							.setText("网络不可用，请检查网络设置");
				} else {
					((TextView) owner.loadingView
							.findViewById(2131231069))
							.setText("请求失败，点击重试");
				}
				owner.loadingView.findViewById(2131231068)
						.setOnClickListener(
								new RecomRetryClickListener(owner));
			}
			break;
		}
		}
		// Runs after handling; the base Handler method does nothing.
		super.handleMessage(msg);
	}

	final RecommendHomeView owner;
}
