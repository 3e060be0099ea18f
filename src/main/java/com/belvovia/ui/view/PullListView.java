package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class PullListView extends ListView {
	View headerView;
	int headerOffset;
	int widthOffset;
	int widthStep;
	OnPullOffsetListener offsetListener;

	public PullListView(Context context) {
		super(context);
	}

	Object getRefreshListener() {
		return null;
	}

	static void onPullFinished(PullListView view) {
	}
}
