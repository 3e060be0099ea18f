/*
 * Drives the app's DownloadManager singleton against the server set up by TestApp. It checks
 * download order, refusals, pause and resume, a failed download and the bus events posted on
 * remove and clear. Each test empties the manager and adds a listener that records progress deltas
 * in heard and finished file names in finished. Downloaded files are compared byte for byte with
 * media(), and toasts are read only after the main looper has been idled.
 */
package com.belvovia.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvovia.TestApp;
import com.belvovia.api.Track;
import com.belvovia.config.AppContext;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventSubscriber;
import com.belvovia.model.DownloadRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
	/**
	 * Expected toast texts for a track that was queued and for one that was refused.
	 */
	static final String QUEUED = "已加入下载队列", REFUSED = "已在下载队列中或已下载";
	final List<Integer> heard = new ArrayList<>();
	final List<String> finished = new ArrayList<>();
	/**
	 * Subtracted from every reported length; set to the paused length, so progress after a resume
	 * counts as positive only when it goes past that length.
	 */
	int from;

	static Track track(String id) throws Exception {
		return new Track(new JSONObject().put("id", id).put("name", "t").put("media_path", "/audio/" + id + ".mp3"));
	}

	/** The stand-in's media bytes. */
	static byte[] media(String id) {
		String path = "/audio/" + id + ".mp3";
		// The length is 32768 plus the low 14 bits of the path hash, so 32768 to 49151 bytes; byte
		// i is the path character at i modulo the path length plus i divided by it, so for
		// "/audio/101.mp3" (14 characters) byte 0 is '/' and byte 14 is '/' plus 1.
		byte[] media = new byte[32768 + (path.hashCode() & 0x3fff)];
		for (int i = 0; i < media.length; i++) {
			media[i] = (byte) (path.charAt(i % path.length()) + i / path.length());
		}
		return media;
	}

	static File file(DownloadManager m, String id) {
		// Takes the first record for the id, so a track with no record throws here.
		return new File(((DownloadRecord) m.trackDao.queryByTrackId(id).get(0)).getLocalTrack().getFilePath());
	}

	static void assertDownloaded(DownloadManager m, String id) throws Exception {
		assertArrayEquals(media(id), Files.readAllBytes(file(m, id).toPath()));
	}

	static String toast() {
		// Idles first because toasts can be posted to the main looper; reading at once could
		// return an older toast.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The app's manager, emptied and heard. */
	DownloadManager manager() throws Exception {
		TestApp.start();
		DownloadManager m = DownloadManager.getInstance();
		// clearAll drops the records and queue left by earlier tests, so the refusal and queue
		// checks start from nothing.
		m.clearAll();
		m.addListener(new DownloadListener() {
			public void onProgress(int currentLength, int totalLength) {
				heard.add(currentLength - from);
			}

			public void onFinish(String url, String filePath) {
				// Keeps the slash, so ".../audio/101.mp3" is recorded as "/101.mp3".
				finished.add(url.substring(url.lastIndexOf('/')));
			}
		});
		return m;
	}

	@Test
	public void tracksDownloadOneAfterTheOther() throws Exception {
		DownloadManager m = manager();
		m.addTracks(Arrays.asList(track("101"), track("102")));
		// Adding two tracks at once gives a single queued toast.
		assertEquals(QUEUED, toast());
		TestApp.waitFor(() -> finished.size() == 2);
		assertEquals(Arrays.asList("/101.mp3", "/102.mp3"), finished);
		// More than two reports across the two files, and all positive, because from is still 0
		// here.
		assertTrue(heard.size() > 2 && heard.stream().allMatch(n -> n > 0));
		assertDownloaded(m, "101");
		assertDownloaded(m, "102");
		// Finished tracks leave the download table.
		assertTrue(m.trackDao.query("download", null, null).isEmpty());

		m.addTrack(track("101"));
		// 101 is already downloaded and its file is still present, so it is refused.
		assertEquals(REFUSED, toast());
		// Once its file is gone, 102 is accepted again; its old record is dropped at once, and the
		// new download adds a third finish.
		assertTrue(file(m, "102").delete());
		m.addTrack(track("102"));
		assertEquals(QUEUED, toast());
		assertTrue(m.trackDao.queryByTrackId("102").isEmpty());
		TestApp.waitFor(() -> finished.size() == 3);
		assertDownloaded(m, "102");
	}

	@Test
	public void pausedDownloadResumesAndItsQueueSurvives() throws Exception {
		DownloadManager m = manager();
		m.addTrack(track("103"));
		// The same id added again while it is queued is refused and listed only once.
		m.addTrack(track("103"));
		assertEquals(REFUSED, toast());
		assertEquals(1, m.getTrackList().size());
		TestApp.waitFor(() -> !heard.isEmpty());
		m.pauseDownload();
		// Read right after pausing; the sleep and idle below let the download thread stop and its
		// callbacks run before the state and file are checked.
		from = Downloader.getInstance().getProgress().getInt("currentLength");
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, m.getDownloaderState());
		// The partial file holds exactly the reported bytes, and the resume continues from there.
		assertEquals(from, new File(m.currentFilePath).length());

		// A second manager loading the saved list plays the part of the next app start, and it
		// finds the same partial file path.
		DownloadManager next = new DownloadManager();
		next.init(AppContext.context);
		next.loadDownloadList();
		assertEquals(m.currentFilePath, ((Track) next.getTrackList().get(0)).getFilePath());

		heard.clear();
		m.resumeDownload();
		TestApp.waitFor(() -> m.getTrackList().isEmpty());
		// 206 is HTTP Partial Content, so the rest was fetched as a range rather than from the
		// start.
		assertEquals(206, m.getDownloaderStatus());
		// Every delta over from is positive, so progress picked up past the paused length.
		assertTrue(!heard.isEmpty() && heard.stream().allMatch(n -> n > 0));
		assertDownloaded(m, "103");
	}

	@Test
	public void failedDownloadStopsAndRemoveAndClearPostEvents() throws Exception {
		DownloadManager m = manager();
		// Records each event as what times ten plus its integer data; heard is shared with the
		// progress listener, so the final check also shows that no progress was reported.
		EventSubscriber subscriber = new EventSubscriber((what, data) -> heard.add(what * 10 + (Integer) data));
		EventBus.getInstance().register(7, subscriber);
		// 0x2c is 44.
		EventBus.getInstance().register(0x2c, subscriber);
		m.addTracks(Arrays.asList(track("999"), track("104"), track("105")));
		// 999 has no media, so the queue pauses on it rather than going on to 104 and 105.
		TestApp.waitFor(() -> DownloadManager.isPaused());
		assertEquals(404, m.getDownloaderStatus());
		assertFalse(DownloadManager.isDownloading());

		// Index 1 is 104, and removing it takes the download table from three rows to two.
		m.removeTrack((Track) m.getTrackList().get(1));
		assertEquals(2, m.trackDao.query("download", null, null).size());
		// After startDownload for 105, only 999 is left in the download table.
		m.startDownload(track("105"));
		assertEquals("999", ((Track) m.trackDao.query("download", null, null).get(0)).getId());
		assertEquals(1, m.trackDao.query("download", null, null).size());
		m.clearAll();
		EventBus.getInstance().unregister(subscriber);
		// 71 is what 7 with data 1, and 440 is what 44 with data 0, in that order.
		assertEquals(Arrays.asList(71, 440), heard);
		assertTrue(m.trackDao.query("download", null, null).isEmpty());
	}
}
