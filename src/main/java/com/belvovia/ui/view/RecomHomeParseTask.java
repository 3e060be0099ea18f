/*
 * Runs in the background for RecomHomeCallback. When mmm_error is 0, it turns the first element of
 * the data array into a RecomItem, appends it to the static RecommendHomeView.sharedTickers and
 * calls loadRecommend.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;

import com.belvovia.model.RecomItem;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecomHomeParseTask extends AsyncTask {

	final RecomHomeCallback parent;
	
	final JSONObject data;

	RecomHomeParseTask(RecomHomeCallback parent, JSONObject data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (data.optInt("mmm_error") == 0) {
			JSONArray items = data.optJSONArray("data");
			// A missing array or first element only skips the append; loadRecommend still runs. A
			// nonzero mmm_error does nothing.
			JSONObject item = items != null ? items.optJSONObject(0) : null;
			if (item != null) {
				RecomItem recItem = new RecomItem(item);
				RecommendHomeView.sharedTickers.add(recItem);
			}
			parent.view.loadRecommend();
		}
		return null;
	}

}
