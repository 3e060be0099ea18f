/*
 * Picks the album whose content the recommendation page shows. On success it takes the object at
 * AppSession.FIRST_INDEX of the data array. It stores that object's id and name in the static
 * AppSession.albumId and albumName, then asks RecommendHomeView.requestContent for that id. Errors
 * become handler message 1 with the code in arg1.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.config.AppSession;
import com.belvovia.log.Logger;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecomListCallback implements ResponseListener {

	final RecommendHomeView view;

	RecomListCallback(RecommendHomeView view) {
		this.view = view;
	}

	@Override
	public final void onError(int code, String message) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = code;
		view.handler.sendMessage(msg);
	}

	@Override
	public final void onResponse(JSONObject response) {
		Logger.log("RL", "RecomListView:" + response.toString());
		JSONArray items = response.optJSONArray("data");
		// With no array, or no object at that index, nothing is stored and no content request is
		// made.
		if (items != null && items.optJSONObject(AppSession.FIRST_INDEX) != null) {
			JSONObject item = items.optJSONObject(AppSession.FIRST_INDEX);
			AppSession.albumId = item.optString("id");
			AppSession.albumName = item.optString("name");
			// 加载推荐内容
			view.requestContent(AppSession.albumId);
		}
	}

}
