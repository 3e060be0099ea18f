package com.belvovia.download;

final class LoadCallback implements DownloadListener {
	final DownloadManager manager;

	LoadCallback(DownloadManager manager) {
		this.manager = manager;
	}
}
