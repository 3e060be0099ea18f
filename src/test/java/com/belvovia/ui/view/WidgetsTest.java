package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belvovia.MainActivity;
import com.belvovia.TestApp;
import com.belvovia.config.UrlHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	private static void touch(View view, int action, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void pullReleasedSpringsBackToZeroPadding() throws Exception {
		MainActivity activity = TestApp.start();
		PullListView list = new PullListView(activity);
		View header = new View(activity);
		list.addHeaderView(header);
		// Pulled 200 px: offset 100 steps down to exactly 0; 46 px: offset 23 steps past 0 to -1.
		for (int pulled : new int[] { 200, 46 }) {
			touch(list, MotionEvent.ACTION_DOWN, 100);
			touch(list, MotionEvent.ACTION_MOVE, 100 + pulled);
			assertEquals(Math.round(pulled / 2 * 0.618f), header.getPaddingTop());
			assertEquals(-pulled / 4, header.getPaddingLeft());
			touch(list, MotionEvent.ACTION_UP, 100 + pulled);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, header.getPaddingTop());
			assertEquals(0, header.getPaddingLeft());
			assertEquals(0, header.getPaddingBottom());
		}
	}

	@Test
	public void refreshEndShowsLastUpdatedTime() throws Exception {
		MainActivity activity = TestApp.start();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		activity.addContentView(list, new android.view.ViewGroup.LayoutParams(-1, -1));
		list.refreshDone();
		shadowOf(Looper.getMainLooper()).idle();
		String text = list.lastUpdatedText.getText().toString();
		assertTrue(text, text.matches("最近更新:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	private static Bitmap shown(BlurCoverView cover) {
		return ((BitmapDrawable) cover.imageView.getDrawable()).getBitmap();
	}

	/** Each channel within one of rgb's, as the decoder may dither. */
	private static void assertColor(int rgb, int pixel) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(rgb >> shift & 255, pixel >> shift & 255, 1);
		}
	}

	/** Waits until the cover shows the loaded picture, letting Volley's 100 ms batching pass. */
	private static void waitForPicture(BlurCoverView cover) {
		TestApp.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shown(cover).getWidth() == 120;
		});
	}

	@Test
	public void coverShownBlurredFallbackOnMissingAndCancelledOnDetach() throws Exception {
		MainActivity activity = TestApp.start();
		BlurCoverView cover = new BlurCoverView(activity), missing = new BlurCoverView(activity);
		cover.setCoverUrl(UrlHelper.resolveUrl("/cover/moon.png"));
		missing.setCoverUrl(UrlHelper.resolveUrl("/cover/none.png"));
		// The fallback shows at once, the picture when it has loaded.
		assertEquals(32, shown(cover).getWidth());
		waitForPicture(cover);
		Bitmap bitmap = shown(cover);
		// Left half orange, right half blue, decoded as RGB 565; radius 25 mixes 26 orange and 25
		// blue at x 59.
		assertColor(0xff8a00, bitmap.getPixel(0, 20));
		assertColor(0x3165ce, bitmap.getPixel(119, 20));
		assertColor(0x9a7764, bitmap.getPixel(59, 20));
		assertEquals(0xff7e57c2, shown(missing).getPixel(5, 5));
		// Leaving the home page cancels what it is loading.
		BlurCoverView cancelled = new BlurCoverView(activity), later = new BlurCoverView(activity);
		cancelled.setCoverUrl(UrlHelper.resolveUrl("/cover/moon.png"));
		activity.showView(AnchorView.class, null);
		later.setCoverUrl(UrlHelper.resolveUrl("/cover/moon.png"));
		waitForPicture(later);
		assertEquals(32, shown(cancelled).getWidth());
	}
}
