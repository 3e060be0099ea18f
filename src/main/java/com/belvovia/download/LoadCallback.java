/*
 * Completion handler that reads and changes DownloadManager's fields directly; it ignores progress
 * reports.
 */
package com.belvovia.download;

import com.belvovia.api.Track;

/**
 * The manager's listener: a finished track goes to "localtrack" with its file, leaves the queue,
 * and the next one starts.
 */
class LoadCallback implements DownloadListener {
	final DownloadManager manager;

	LoadCallback(DownloadManager manager) {
		this.manager = manager;
	}

	public void onProgress(int currentLength, int totalLength) {
	}

	public void onFinish(String url, String filePath) {
		Track track = manager.currentTrack;
		// Ignores a finish for any url other than the manager's current one, such as a transfer
		// that has already been replaced.
		if (track == null || !url.equals(manager.currentUrl))
			return;
		manager.currentUrl = null;
		DownloadManager.downloading = false;
		track.setFilePath(filePath);
		// The rows move before startNext, so the next download begins with the tables already
		// updated.
		manager.trackDao.insert("localtrack", track);
		manager.trackDao.delete("download", track);
		manager.downloadList.remove(track);
		manager.startNext();
	}
}
