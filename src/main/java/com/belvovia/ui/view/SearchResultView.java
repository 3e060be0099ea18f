package com.belvovia.ui.view;

import android.content.Context;

public class SearchResultView extends BaseView {
	public SearchResultView(Context context) {
		super(context);
	}
}
