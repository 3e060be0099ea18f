/*
 * Callback for the collection request. It replaces the view's tracks with the parsed ones, calls
 * bindData, and then hides the loading state either for the list or for the empty view. A failed
 * request is shown as an empty list.
 */
package com.belvovia.ui.view;

import com.belvovia.api.Track;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's collection {"data": [track, ...]} becomes the list's tracks; none shows the empty
 * view.
 */
final class CollectListResponse implements ResponseListener {
	final CollectListView view;

	CollectListResponse(CollectListView view) {
		this.view = view;
	}

	@Override
	public final void onResponse(JSONObject response) {
		JSONArray data = response.optJSONArray("data");
		// Cleared before parsing, so a reload never appends to the old tracks.
		view.tracks.clear();
		for (int i = 0; data != null && i < data.length(); i++) {
			view.tracks.add(new Track(data.optJSONObject(i)));
		}
		// bindData is called before the empty check, so it also runs with zero tracks.
		view.bindData();
		if (view.tracks.isEmpty()) {
			view.showEmptyView();
		} else {
			view.finishLoading();
		}
	}

	@Override
	public final void onError(int code, String message) {
		view.showEmptyView();
	}
}
