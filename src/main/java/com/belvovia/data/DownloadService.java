package com.belvovia.data;

import android.content.Context;

import com.belvovia.api.Track;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppContext;
import com.belvovia.util.CryptoUtils;

import java.io.File;
import java.util.List;

public class DownloadService {
	private static DownloadService instance;

	public static synchronized DownloadService getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	/** Gives each of tracks that is downloaded its file path, then runs callback. */
	public void loadTracks(List tracks, Runnable callback) {
		for (Object item : tracks) {
			Track track = (Track) item;
			File file = new File(AppContext.downloadDir, CryptoUtils.hash((ApiConfig.mediaHost + track.getMediaPath()).getBytes()));
			if (file.exists()) {
				track.setFilePath(file.getPath());
			}
		}
		callback.run();
	}

	public void start(Track track, Object[] values) {
	}
}
