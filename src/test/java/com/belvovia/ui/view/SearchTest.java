package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	MainActivity a;

	private SearchView open() throws Exception {
		a = TestApp.start();
		shadowOf(a).clickMenuItem(1);
		return (SearchView) a.getViewManager().getCurrentView();
	}

	private List<String> shown(ListView list) {
		TestApp.waitFor(() -> list.getAdapter() != null);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(list.getAdapter().getItem(i).toString());
		}
		return out;
	}

	private List<String> search(SearchView v, String keyword) {
		v.<EditText>findViewById(R.id.search_input).setText(keyword);
		v.findViewById(R.id.search_button).performClick();
		return shown(a.getViewManager().getCurrentView().findViewById(R.id.search_result_listview));
	}

	@Test
	public void hotWordOpensItsTracks() throws Exception {
		SearchView v = open();
		assertEquals(List.of("小星星", "鸭", "老虎"), shown(v.resultList));
		v.resultList.performItemClick(null, 1, 1);
		assertEquals(List.of("丑小鸭的故事", "数鸭子"), shown(a.getViewManager().getCurrentView().findViewById(R.id.search_result_listview)));
	}

	@Test
	public void typedKeywordSearches() throws Exception {
		SearchView v = open();
		assertEquals(List.of("两只老虎"), search(v, " 两只 "));
		a.onBackPressed();
		assertEquals(List.of(), search(v, "恐龙"));
	}

	@Test
	public void emptyKeywordOpensNothing() throws Exception {
		SearchView v = open();
		v.<EditText>findViewById(R.id.search_input).setText("   ");
		v.findViewById(R.id.search_button).performClick();
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.msg_empty_search), ShadowToast.getTextOfLatestToast());
		assertSame(v, a.getViewManager().getCurrentView());
	}
}
