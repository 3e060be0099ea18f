package com.belvovia.download;

final class DownloadCallback implements DownloadListener {
	final DownloadManager manager;

	DownloadCallback(DownloadManager manager) {
		this.manager = manager;
	}
}
