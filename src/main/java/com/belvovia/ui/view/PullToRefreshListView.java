package com.belvovia.ui.view;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
	TextView lastUpdatedText;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	void onRefreshComplete() {
	}
}
