/*
 * LoadCallback under another name, adding no behaviour of its own.
 */
package com.belvovia.download;

/**
 * startDownload's listener: the same as LoadCallback.
 */
final class DownloadCallback extends LoadCallback {
	DownloadCallback(DownloadManager manager) {
		super(manager);
	}
}
