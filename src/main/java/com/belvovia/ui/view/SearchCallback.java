/*
 * Callback that turns the hot-word array into strings, keeps them on the search view and shows
 * them in its result list with a plain one-line adapter. Errors are ignored, so the list stays as
 * it was.
 */
package com.belvovia.ui.view;

import android.widget.ArrayAdapter;

import com.belvovia.volley.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the hot words ({"data": [word, ...]}) in the search view.
 */
final class SearchCallback implements ResponseListener {
	final SearchView view;

	SearchCallback(SearchView view) {
		this.view = view;
	}

	@Override
	public final void onResponse(JSONObject response) {
		JSONArray words = response.optJSONArray("data");
		List<String> list = new ArrayList<String>();
		for (int i = 0; words != null && i < words.length(); i++) {
			list.add(words.optString(i));
		}
		// items is replaced before the adapter is set, so it matches the rows about to be shown.
		view.items = list;
		// A new adapter is built on each response, replacing any earlier list.
		view.resultList.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, list));
	}

	@Override
	public final void onError(int code, String message) {
	}
}
