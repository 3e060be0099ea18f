/*
 * Exercises the collection list screen opened from menu item 2. It covers what the screen shows,
 * deleting checked rows in manage mode, playing all tracks on the local player or on the connected
 * RemoteDevice, and the empty case. Screens are compared as strings from TestApp.texts, each
 * starting with TITLE. Helpers idle the main looper after clicks, so posted work and dialogs are
 * in place before anything is asserted.
 */
package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.TestApp;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.remote.device.RemoteDevice;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CollectListTest {
	/**
	 * The title line and the manage-button line that every screen dump starts with.
	 */
	private static final String TITLE = "手机收藏列表\n管理\n";

	private static CollectListView open(MainActivity activity) {
		shadowOf(activity).clickMenuItem(2);
		CollectListView view = (CollectListView) activity.getViewManager().getCurrentView();
		// The loading row hides once the list has answered, so the rows are in place before tests
		// read them.
		TestApp.waitFor(() -> view.findViewById(R.id.list_loading).getVisibility() == View.GONE);
		return view;
	}

	private static void click(CollectListView view, int row) {
		((ViewGroup) view.listView.getChildAt(row)).getChildAt(0).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		// Clicks the positive button of the newest dialog, so a dialog must have been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void delete(CollectListView view) {
		view.findViewById(R.id.exit_btn).performClick();
		confirm();
		// Waits for the deletion toast rather than idling once, since it can arrive after
		// background work.
		TestApp.waitFor(() -> "收藏已删除".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listShowsServerCollection() throws Exception {
		CollectListView view = open(TestApp.start());
		// Four titles from the server, under the play-all line.
		String shown = TITLE + "全部播放\n小星星\n小兔子乖乖\n拔萝卜\n数鸭子\n";
		assertEquals(shown, TestApp.texts(view));
		view.manageButton.performClick();
		// Entering manage mode and confirming with nothing checked leaves the list unchanged.
		confirm();
		assertEquals(shown, TestApp.texts(view));
	}

	@Test
	public void deleteCheckedRowsKeepsTheRest() throws Exception {
		MainActivity activity = TestApp.start();
		// This earlier screen is kept to show that a deletion made in a later screen does not
		// touch its adapter.
		CollectListView closed = open(activity);
		activity.onBackPressed();
		CollectListView view = open(activity);
		view.manageButton.performClick();
		view.listView.performItemClick(null, 4, 4);
		idle();
		// Checking rows 0 to 3 one by one turns select-all on; unchecking row 0 turns it off, and
		// unchecking row 2 leaves rows 1 and 3 checked, which are the two removed below.
		for (int row = 0; row < 4; row++) {
			click(view, row);
		}
		assertTrue(view.selectAllCheckBox.isChecked());
		click(view, 0);
		assertFalse(view.selectAllCheckBox.isChecked());
		click(view, 2);
		delete(view);
		assertEquals(TITLE + "全部播放\n小星星\n拔萝卜\n", TestApp.texts(view));
		// The first screen still counts four rows.
		assertEquals(4, closed.adapter.getCount());
		// Deleting leaves manage mode, so the manage button shows again.
		assertEquals(View.VISIBLE, view.manageButton.getVisibility());
		// A fresh open shows the same two remaining titles, so the deletion outlives this view.
		assertEquals(TITLE + "全部播放\n小星星\n拔萝卜\n", TestApp.texts(open(activity)));
	}

	@Test
	public void playAllLocallyAndRowTap() throws Exception {
		for (String id : "101 103 104 106".split(" ")) {
			// Each URL lasts 1000 ms with no preparation delay, so a track completes within the
			// 1100 ms idled below.
			ShadowMediaPlayer.addMediaInfo(url(id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		CollectListView view = open(TestApp.start());
		// connect(null) leaves no device connected, so play-all uses the local player.
		DeviceManager.getInstance().connect(null);
		view.footerLayout.findViewById(R.id.play_all_btn).performClick();
		assertPlaying("101");
		// This passes the 1000 ms of 101, so the next track, 103, starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertPlaying("103");
		// Position 2 is the third track, 104, after 101 and 103.
		view.listView.performItemClick(null, 2, 2);
		assertPlaying("104");
	}

	private static void assertPlaying(String id) {
		idle();
		ShadowMediaPlayer player = shadowOf(PlayerCtrl.ins().player);
		assertEquals(url(id), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	private static DataSource url(String id) {
		return DataSource.toDataSource("http://media.audioapp.example/audio/" + id + ".mp3");
	}

	@Test
	public void playAllThroughDevice() throws Exception {
		CollectListView view = open(TestApp.start());
		// A device is connected after start, so play-all goes to the device rather than the
		// player.
		RemoteDevice device = DeviceManager.getInstance().getConnectedDevice();
		view.footerLayout.findViewById(R.id.play_all_btn).performClick();
		TestApp.waitFor(() -> "101".equals(device.playing));
		// The whole list is sent in order, and playback starts at its first id.
		assertEquals(List.of("101", "103", "104", "106"), device.playList);
	}

	@Test
	public void emptyCollection() throws Exception {
		MainActivity activity = TestApp.start();
		CollectListView view = open(activity);
		view.manageButton.performClick();
		// opera_btn checks every row here, so the delete below empties the list.
		view.findViewById(R.id.opera_btn).performClick();
		delete(view);
		assertEquals(TITLE + "暂无收藏\n", TestApp.texts(view));
		view = open(activity);
		assertEquals(TITLE + "暂无收藏\n", TestApp.texts(view));
		view.manageButton.performClick();
		idle();
		// Manage mode with nothing to edit only shows a toast.
		assertEquals("没有编辑内容", ShadowToast.getTextOfLatestToast());
		view.sendTracksToDevice();
		idle();
		// With a device connected, the empty list is what gets reported.
		assertEquals("没有可发送的歌曲", ShadowToast.getTextOfLatestToast());
		DeviceManager.getInstance().connect(null);
		view.sendTracksToDevice();
		idle();
		// Once the device is gone, the missing device is reported first, even though the list is
		// also empty.
		assertEquals("未连接设备", ShadowToast.getTextOfLatestToast());
		// Port 1 makes the list request fail, and the screen still shows the empty text; the next
		// test's start() restores the proxy port.
		System.setProperty("http.proxyPort", "1");
		assertEquals(TITLE + "暂无收藏\n", TestApp.texts(open(activity)));
	}
}
