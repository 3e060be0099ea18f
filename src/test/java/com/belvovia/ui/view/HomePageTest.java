/*
 * Checks the home page's texts, its two category paths, its error and retry states, that a
 * destroyed page ignores refresh events, and that the ticker moves only while the page is shown.
 * start() waits for content_view to become visible, and reloadUntil waits for a given text. Tests
 * change the AppSession categories and the proxy port, and restore() sets both back after every
 * test.
 */
package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.TestApp;
import com.belvovia.config.AppSession;
import com.belvovia.event.bus.EventBus;
import com.belvovia.ui.widget.Ticker;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	private MainActivity activity;
	private View content;

	private void start() throws Exception {
		activity = TestApp.start();
		content = activity.findViewById(R.id.content_view);
		TestApp.waitFor(() -> content.getVisibility() == View.VISIBLE);
	}

	/** Reloads the page through bus event 30 and waits until it shows text. */
	private void reloadUntil(View view, String text) {
		EventBus.getInstance().post(30, null);
		TestApp.waitFor(() -> TestApp.texts(view).contains(text));
	}

	private static void idle(long ms) {
		// idleFor advances the looper clock, which runs delayed posts such as the ticker's PERIOD
		// steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@After
	public void restore() throws Exception {
		AppSession.categoryId = 5;
		AppSession.subCategoryId = -1;
		// Points the proxy back at the server after tests that aimed it at a closed port.
		TestApp.server();
	}

	@Test
	public void showsTickerAndContentByBothCategoryPaths() throws Exception {
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
		// Three ticker lines, followed by the content line for category 5 with no subcategory.
		assertEquals("新歌上架：小星星\n睡前故事：丑小鸭的故事\n跟着唱：两只老虎\n精选儿歌：小星星、两只老虎、数鸭子\n",
				TestApp.texts(content));
		// Category 8 with subcategory 0 takes the other path, which loads an album whose name ends
		// up in AppSession.albumName.
		AppSession.categoryId = 8;
		AppSession.subCategoryId = 0;
		reloadUntil(content, "动物绘本：小兔子乖乖、拔萝卜");
		assertEquals("动物绘本", AppSession.albumName);
		// The ticker keeps its first line after the reload.
		assertTrue(TestApp.texts(content).startsWith("新歌上架：小星星\n"));
	}

	@Test
	public void errorsShowTheirTextAndTapRetries() throws Exception {
		start();
		View loading = activity.findViewById(R.id.loading_view);
		AppSession.categoryId = 77;
		// Category 77 makes the request fail; the error text shows in the loading view while the
		// content and the spinner stay hidden.
		reloadUntil(loading, "请求失败，点击重试");
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
		AppSession.categoryId = 5;
		activity.findViewById(R.id.ll_error).performClick();
		// The spinner shows at once after the tap.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading).getVisibility());
		// 800 ms are idled before waiting, so a delayed retry also gets to run.
		idle(800);
		TestApp.waitFor(() -> TestApp.texts(content).contains("精选儿歌：小星星"));
		assertEquals(View.GONE, loading.getVisibility());

		// A closed free port makes the connection fail, which shows the network error text instead
		// of the request error.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		reloadUntil(loading, "网络不可用，请检查网络设置");
	}

	@Test
	public void closedHomePageNoLongerRefreshes() throws Exception {
		TestApp.server();
		// Built directly, because start() would also wait for a uid that this test does not need.
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		DMBaseView home = closed.get().getViewManager().getCurrentView();
		closed.destroy();
		// After destroy, the event must not reach the old home view, so hasRefresh has to stay
		// false.
		home.hasRefresh = false;
		EventBus.getInstance().post(30, null);
		// idle(0) runs what is already queued without advancing time.
		idle(0);
		assertFalse(home.hasRefresh);
	}

	@Test
	public void tickerMovesOnOnlyWhileHomePageIsShown() throws Exception {
		start();
		// The ticker belongs to the first page of the view pager.
		Ticker ticker = ((CollectionView) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0)).ticker;
		assertEquals(0, AppSession.tickerPosition);
		// One period plus 100 ms moves it once, to row 1.
		idle(Ticker.PERIOD + 100);
		assertEquals(1, AppSession.tickerPosition);
		assertTrue(ticker.getChildAt(1).isSelected());
		shadowOf(activity).clickMenuItem(1);
		// While another view covers the home page for two periods, the position stays at 1.
		idle(Ticker.PERIOD * 2);
		assertEquals(1, AppSession.tickerPosition);
		activity.onBackPressed();
		idle(Ticker.PERIOD * 2);
		// Two more moves with three ticker lines wrap around: (1+1)%3 is 2, then (2+1)%3 is 0.
		assertEquals(0, AppSession.tickerPosition);
		assertTrue(ticker.getChildAt(0).isSelected());
	}
}
