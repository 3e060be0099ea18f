/*
 * Runs the problem-handling screen opened from menu item 4. Each test picks one row and confirms,
 * then checks either that the screen closes with the done toast or that it stays open with a
 * failure toast. Effects are checked on the connected RemoteDevice, the prefs and the app
 * directory. The app is started before each test, and close() shuts any screen left open so the
 * next run opens a fresh one.
 */
package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.TestApp;
import com.belvovia.config.AppContext;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.remote.device.RemoteDevice;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProblemHandleTest {
	private MainActivity activity;

	/** Opens the screen from the menu, picks the row and confirms. */
	private ProblemHandleView run(int row) {
		shadowOf(activity).clickMenuItem(4);
		ProblemHandleView view = (ProblemHandleView) activity.getViewManager().getCurrentView();
		// row is a view id such as R.id.problem_row1, not an index.
		view.findViewById(row).performClick();
		view.findViewById(R.id.problem_confirm).performClick();
		return view;
	}

	/** Lets the push service restart, then waits until the screen closes. */
	private void finishes(ProblemHandleView view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// A successful run closes the screen, so the current view changes.
		TestApp.waitFor(() -> activity.getViewManager().getCurrentView() != view);
		assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
	}

	private String toastAfter(ProblemHandleView view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// On failure the screen stays current.
		assertSame(view, activity.getViewManager().getCurrentView());
		return ShadowToast.getTextOfLatestToast();
	}

	@Before
	public void start() throws Exception {
		activity = TestApp.start();
	}

	@After
	public void close() {
		if (activity.getViewManager().getCurrentView() instanceof ProblemHandleView) {
			activity.closeCurrentView();
		}
	}

	@Test
	public void eachSideAloneAndBothTogetherFinish() throws Exception {
		RemoteDevice device = DeviceManager.getInstance().getConnectedDevice();
		device.playList.add("101");
		// Row 5 finishes without touching the device playlist.
		finishes(run(R.id.problem_row5));
		assertEquals(List.of("101"), device.playList);
		// An emptied clientid must be filled in again by row 3.
		AppContext.prefs.putString("clientid", "");
		finishes(run(R.id.problem_row3));
		assertFalse(AppContext.prefs.getString("clientid", "").isEmpty());
		finishes(run(R.id.problem_row4));
		// Row 4 empties the device playlist.
		assertTrue(device.playList.isEmpty());
		// A nested file under libs shows that row 1 deletes the whole folder, not only empty ones.
		File libs = new File(AppContext.appDir, "libs/a/b.so");
		libs.getParentFile().mkdirs();
		libs.createNewFile();
		finishes(run(R.id.problem_row1));
		assertFalse(new File(AppContext.appDir, "libs").exists());
		finishes(run(R.id.problem_row2));
	}

	@Test
	public void refusesWithoutBoundNameOrDeviceAndReportsFailedRebind() throws Exception {
		// A stale session makes the rebind in row 1 fail, and the screen stays open.
		AppContext.prefs.putString("session_id", "stale");
		ProblemHandleView view = run(R.id.problem_row1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestApp.waitFor(() -> "重新绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(view, activity.getViewManager().getCurrentView());
		// Closed by hand so that the next run opens a new screen.
		close();
		AppContext.prefs.putString("binded_friendly_name", "");
		view = run(R.id.problem_row1);
		assertEquals("操作失败,未绑定过设备", toastAfter(view));
		// Refused before any progress tip was created.
		assertNull(view.tipText);
		close();
		// No device is connected, so row 4 is refused.
		DeviceManager.getInstance().connect(null);
		view = run(R.id.problem_row4);
		assertEquals("操作失败,未连接设备", toastAfter(view));
	}

	@Test
	public void silentDeviceTimesOut() throws Exception {
		// The device stops answering, so row 4 can only end by timing out.
		DeviceManager.getInstance().getConnectedDevice().answering = false;
		ProblemHandleView view = run(R.id.problem_row4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After 10 s the tip reads 11 of 30, so the count shown is one ahead of the seconds idled.
		assertEquals("处理中，请稍候...(11s/30s)", view.tipText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		// 21 more seconds, 31 in all, pass the 30 s limit and give the timeout toast while the
		// screen stays open.
		assertEquals("处理超时", toastAfter(view));
	}
}
