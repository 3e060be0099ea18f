/*
 * Handles the server's reply to a collection change. A reply without a "data" array counts as a
 * failure and shows a toast. Otherwise the tracks and adapter rows are rebuilt from it and the
 * rows are posted as event 14.
 */
package com.belvovia.ui.view;

import com.belvovia.adapter.AdapterItem;
import com.belvovia.adapter.TrackAdapter;
import com.belvovia.adapter.TrackItem;
import com.belvovia.api.Track;
import com.belvovia.event.bus.EventBus;
import com.belvovia.util.ToastUtils;
import com.belvovia.volley.request.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server answers a change with the collection that remains; its rows go out with event 14.
 */
final class CollectPostResponse implements ResponseListener {
	final CollectListView view;

	CollectPostResponse(CollectListView view) {
		this.view = view;
	}

	@Override
	public final void onResponse(JSONObject response) {
		JSONArray data = response.optJSONArray("data");
		if (data == null) {
			// The code and message go nowhere: onError ignores both and always shows the same
			// toast.
			onError(2, response.optString("error_msg"));
			return;
		}
		view.tracks.clear();
		// Both lists are rebuilt together, so row i of adapterItems wraps entry i of tracks.
		view.adapterItems.clear();
		for (int i = 0; i < data.length(); i++) {
			Track track = new Track(data.optJSONObject(i));
			view.tracks.add(track);
			view.adapterItems.add(new AdapterItem(TrackAdapter.TYPE_TRACK, new TrackItem(track, view.adapter)));
		}
		// A copy is posted, so receivers do not share the view's list, which the next reply
		// clears.
		EventBus.getInstance().post(14, new ArrayList(view.adapterItems));
	}

	@Override
	public final void onError(int code, String message) {
		ToastUtils.show("收藏修改失败");
	}
}
