/*
 * Builds the list page that RecommendHomeView.buildPages creates from a map with a "ticker"
 * RecomItem and an optional "content" NurseryRhymeData. init adds a Ticker as the list's only
 * header, which HeaderScrollListener relies on to track header visibility, and wires
 * TickerCallback. refresh rebuilds the ticker items and the one-item content list from that map.
 * init must run first because it creates the ticker.
 */
package com.belvovia.ui.view;

import android.content.Context;

import com.belvovia.R;
import com.belvovia.adapter.AdapterItem;
import com.belvovia.adapter.TrackAdapter;
import com.belvovia.config.CategoryType;
import com.belvovia.log.Logger;
import com.belvovia.model.NurseryRhymeData;
import com.belvovia.model.RecomItem;
import com.belvovia.model.TickerData;
import com.belvovia.ui.widget.Ticker;
import com.belvovia.ui.widget.TickerItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionView extends BaseListView {

	private TrackAdapter adapter;
	Ticker ticker;

	ArrayList collectionItems = new ArrayList();
	ArrayList historyItems = new ArrayList();
	ArrayList rankItems = new ArrayList();

	ArrayList contentItems = new ArrayList();
	ArrayList tickerItems = new ArrayList();

	public CollectionView(Context paramContext) {
		super(paramContext);
	}

	@Override
	public void init() {
		super.init();
		ticker = (Ticker) mInflater.inflate(R.layout.ticker_view, null);
		// The header is added with selectable set to false, so taps on it are not list item
		// clicks. HeaderScrollListener expects exactly this one header.
		listView.addHeaderView(ticker, null, false);
		listView
				.setOnScrollListener(new HeaderScrollListener(this));
		ticker
				.setTickerListener(new TickerCallback(this));
	}

	@Override
	public void refresh() {
		super.refresh();
		tickerItems.clear();
		// The cast needs a HashMap; buildPages stores one even though it declares the variable as
		// a Map.
		HashMap value = (HashMap) mViewParam.data;
		// ticker
		RecomItem tickerCategory = (RecomItem) value.get("ticker");
		RecomItem applyCategory = null;
		String applyCategoryName = CategoryType.ticker.name();
		// Takes the first child whose name equals CategoryType.ticker and stops there. The ticker
		// entry must hold such a child, because applyCategory is dereferenced just below.
		for (int i = 0; i < tickerCategory.children.length(); i++) {
			RecomItem ci = new RecomItem(tickerCategory.children.optJSONObject(i));
			if (applyCategoryName.equals(ci.name)) {
				applyCategory = ci;
				break;
			}
		}
		JSONArray jsonArray = applyCategory.children;
		Logger.info("RBV", "makeAdapter>>>>" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonItem = jsonArray.optJSONObject(i);
			TickerData ci = new TickerData(jsonItem);
			tickerItems
					.add(new TickerItem(ci));
		}
		ticker.setItems(tickerItems, 0);

		// content
		contentItems.clear();
		// buildPages passes view.content, which can be null. In that case contentItems stays empty
		// and the adapter shows no content row.
		NurseryRhymeData objContent = (NurseryRhymeData) value.get("content");
		if (objContent != null) {
			Logger.info("RL", objContent.getSummary());
			contentItems.add(new AdapterItem(TrackAdapter.TYPE_CONTENT, objContent));
		}

		// content list
		if (adapter == null) {
			adapter = new TrackAdapter(getContext());
		}
		adapter.setItems(contentItems, 0);
		listView.setAdapter(adapter);
		finishLoading();
	}
}
