/*
 * Search screen. On init it keeps its state (when a ViewParam exists), sets up the input, button
 * and result list, and posts a hot-words request whose reply goes to SearchCallback. A search with
 * a nonempty trimmed keyword opens SearchResultView with that keyword as its data. Tapping a row
 * opens SearchResultView with the row's element of items. onItemClick indexes items by the clicked
 * position, so items must hold an element for every row shown.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.HttpClient;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtils;
import com.belvovia.util.ToastUtils;

import java.util.List;

/**
 * 搜索
 * 
 */
public class SearchView extends BaseView implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public SearchView(Context context) {
		super(context);
	}

	ListView resultList;// 搜索结果视图
	private EditText searchInput;
	private TextView searchButton;
	/**
	 * Backing data for row clicks, indexed by the clicked row position.
	 */
	List<?> items;

	@Override
	public void init() {
		// Unlike RegisterView, the base init runs first here, before the layout is set.
		super.init();
		// keepState is set only when a ViewParam was supplied.
		if (mViewParam != null)
			mViewParam.keepState = true;
		setContentView(R.layout.search_view);

		setTitle("搜索");

		searchInput = (EditText) findViewById(R.id.search_input);
		searchButton = (TextView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		resultList = (ListView) findViewById(R.id.search_listview);
		resultList.setOnItemClickListener(this);

		searchInput.requestFocus();
		
		Logger.log("aa", "请求数据啦");

		// 获取热词
		UrlHelper.getInstance().getDataHelper();
		// Hot words are requested on every init, and SearchCallback handles the reply.
		HttpClient.post(ApiConfig.hotWordsUrl, null, new SearchCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_button:
			hideKeyboard();
			String keyword = searchInput.getText().toString().trim();
			// Empty or whitespace-only input shows a toast and stays on this screen.
			if (StringUtils.isEmpty(keyword)) {
				ToastUtils.show(getContext().getResources().getString(
						R.string.msg_empty_search));
				return;
			}

			DMBaseActivity c = (DMBaseActivity) getContext();
			ViewParam p = new ViewParam();
			p.data = keyword;
			// The keyword string itself becomes the result view's data.
			c.showView(SearchResultView.class, p);
			Logger.log("aa", "SearchGuide---onCLick");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		hideKeyboard();
		DMBaseActivity c = (DMBaseActivity) getContext();
		ViewParam p = new ViewParam();
		// The list element is passed as it is, while the button path passes the keyword string.
		p.data = items.get(position);
		Logger.log("aa", "SearchGuideView----onItemClick------position==" + position + "----data.get(position)" + items.get(position));
		c.showView(SearchResultView.class, p);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Casts the context to Activity; with no focused view the keyboard is left alone.
		View view = ((Activity) getContext()).getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean interceptBackPressed() {
		// Closes the keyboard before the base class handles back.
		hideKeyboard();
		return super.interceptBackPressed();
	}

}
