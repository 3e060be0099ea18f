/*
 * Lazily created process-wide singleton for collection work. loadTracks runs its callback at once
 * on the caller's thread. start writes a download's details onto the track's "download" row
 * through a short-lived TrackDao.
 */
package com.belvovia.data;

import android.content.Context;

import com.belvovia.api.Track;
import com.belvovia.config.AppContext;

import java.util.List;

public class DownloadService {
	private static DownloadService instance;

	public static synchronized DownloadService getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	/** The collection keeps no local copy of its tracks: hands straight on to callback. */
	public void loadTracks(List tracks, Runnable callback) {
		callback.run();
	}

	/** Records the download started for the track on its queued row: totalLength, interceptFlag, filePath. */
	public void start(Track track, Object[] values) {
		TrackDao dao = new TrackDao(AppContext.context);
		// The values bind in column order, so values needs exactly three entries in the order the
		// columns are named.
		dao.update(track.getId(), new int[] { 202, 200, 200 },
				new String[] { "totalLength", "interceptFlag", "filePath" }, values);
		dao.close();
	}
}
