package com.belvovia.data;

import android.content.Context;

import com.belvovia.api.Track;
import com.belvovia.volley.request.ResponseListener;

import java.util.List;

public class DownloadService {
	private static DownloadService instance;

	public static synchronized DownloadService getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	public void loadTracks(List tracks, ResponseListener callback) {
	}

	public void start(Track track, Object[] values) {
	}
}
