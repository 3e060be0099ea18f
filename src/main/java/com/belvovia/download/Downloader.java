package com.belvovia.download;

import android.os.Bundle;

public class Downloader {
	private static final Downloader instance = new Downloader();

	public static Downloader getInstance() {
		return instance;
	}

	public void download(String url, String dir, String fileName) {
	}

	public void stop() {
	}

	public void reset() {
	}

	public int getState() {
		return 0;
	}

	public int getStatus() {
		return 0;
	}

	public Bundle getProgress() {
		return new Bundle();
	}

	public void addListener(DownloadListener listener) {
	}
}
