/*
 * Search results screen. init reads the keyword from its ViewParam, puts it in the title and
 * requests ApiConfig.searchUrl with it. This view itself receives the response and lists the
 * parsed tracks. Each row shows its Track's toString through a simple text adapter. An error sets
 * no adapter, so the list stays empty.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovia.R;
import com.belvovia.api.Track;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.HttpClient;
import com.belvovia.volley.request.RequestParams;
import com.belvovia.volley.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracks ApiConfig.searchUrl finds for the keyword handed in ({"data": [track, ...]}).
 */
public class SearchResultView extends BaseView implements ResponseListener {
	private ListView resultList;

	public SearchResultView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		// Goes through BaseView.setContentView, so the layout sits below the title bar.
		setContentView(R.layout.search_result_view);
		// Needs a ViewParam whose data is a String; a null param throws here.
		String keyword = (String) mViewParam.data;
		setTitle(keyword);
		resultList = (ListView) findViewById(R.id.search_result_listview);
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// The request starts before the view is on the stack, because ViewManager pushes a view
		// only after init.
		HttpClient.request(ApiConfig.searchUrl, params, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONArray data = response.optJSONArray("data");
		List<Track> tracks = new ArrayList<Track>();
		for (int i = 0; data != null && i < data.length(); i++) {
			tracks.add(new Track(data.optJSONObject(i)));
		}
		// A fresh adapter for each response replaces any earlier results.
		resultList.setAdapter(new ArrayAdapter<Track>(getContext(), android.R.layout.simple_list_item_1, tracks));
	}

	@Override
	public void onError(int code, String message) {
	}
}
