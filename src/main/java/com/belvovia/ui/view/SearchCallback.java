package com.belvovia.ui.view;

import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class SearchCallback implements ResponseListener {
	final SearchView view;

	SearchCallback(SearchView view) {
		this.view = view;
	}

	@Override
	public final void onResponse(JSONObject response) {
	}

	@Override
	public final void onError(int code, String message) {
	}
}
