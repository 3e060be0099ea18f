/*
 * Callbacks for Downloader progress and completion, delivered on the main thread.
 */
package com.belvovia.download;

/**
 * Hears the Downloader, on the main thread.
 */
public interface DownloadListener {
	void onProgress(int currentLength, int totalLength);

	/** The file of url is complete at filePath. */
	void onFinish(String url, String filePath);
}
