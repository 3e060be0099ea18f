/*
 * Runs one transfer at a time on a new thread and reports to its listeners on the main looper. The
 * thread field works as an ownership token: download replaces it and stop or reset clear it. The
 * running thread checks the token under the lock before each write to shared state or the file, so
 * a replaced thread just quits. A failed or stopped transfer keeps its byte count, so the next
 * download of the same url resumes.
 */
package com.belvovia.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvovia.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads one file at a time over HTTP on its own thread. State: 0 idle, 1 downloading, 2 stopped
 * part-way (stop() or a failure); download() of the same url then goes on with a Range request.
 * Status: the last HTTP response code.
 */
public class Downloader {
	private static final Downloader instance = new Downloader();
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private Thread thread;
	private String url;
	private int state;
	private int status;
	private int totalLength;
	private int currentLength;

	public static Downloader getInstance() {
		return instance;
	}

	public synchronized void download(final String url, String dir, String fileName) {
		// Progress carries over only from a stopped transfer of the same url; anything else starts
		// from zero.
		if (state != 2 || !url.equals(this.url))
			currentLength = totalLength = 0;
		this.url = url;
		state = 1;
		final File file = new File(dir, fileName);
		thread = new Thread() {
			@Override
			public void run() {
				load(this, url, file);
			}
		};
		thread.start();
	}

	private void load(Thread me, String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Example: with 1000 bytes kept, the request asks for bytes=1000-. A 206 with
			// Content-Length 4000 appends to the file and sets totalLength to 5000, while a 200
			// overwrites the file and counts from 0.
			int from = currentLength;
			if (from > 0)
				connection.setRequestProperty("Range", "bytes=" + from + "-");
			int code = connection.getResponseCode();
			synchronized (this) {
				if (thread != me)
					return;
				status = code;
				if (code != 200 && code != 206)
					throw new IOException("HTTP " + code);
				currentLength = code == 206 ? from : 0;
				totalLength = currentLength + connection.getContentLength();
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file, code == 206);
			byte[] buffer = new byte[4096];
			try {
				for (int n; (n = in.read(buffer)) != -1;) {
					// Checked for every chunk, so after stop or a newer download this thread
					// writes nothing more.
					synchronized (this) {
						if (thread != me)
							return;
						out.write(buffer, 0, n);
						currentLength += n;
					}
					post(currentLength, totalLength, null, null);
				}
			} finally {
				out.close();
			}
			synchronized (this) {
				if (thread != me)
					return;
				thread = null;
				state = 0;
			}
			post(0, 0, url, file.getPath());
		} catch (IOException e) {
			Logger.error("Downloader", url + " failed: " + e);
			synchronized (this) {
				if (thread != me)
					return;
				thread = null;
				// State 2 keeps currentLength for a resume, and DownloadManager is told on the
				// main thread.
				state = 2;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					DownloadManager.markStopped();
				}
			});
		} finally {
			// Runs on every exit, including the early returns of a replaced thread.
			if (connection != null)
				connection.disconnect();
		}
	}

	private void post(final int current, final int total, final String url, final String path) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : listeners) {
					// A null path marks a progress report; completion posts 0, 0 together with the
					// url and the path.
					if (path == null)
						listener.onProgress(current, total);
					else
						listener.onFinish(url, path);
				}
			}
		});
	}

	public synchronized void stop() {
		thread = null;
		// An idle downloader stays idle; only a running one becomes stopped and resumable.
		if (state == 1)
			state = 2;
	}

	public synchronized void reset() {
		thread = null;
		state = 0;
		// Also drops the kept progress, so the next download starts from byte 0.
		currentLength = totalLength = 0;
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized int getStatus() {
		return status;
	}

	public synchronized Bundle getProgress() {
		Bundle bundle = new Bundle();
		bundle.putInt("totalLength", totalLength);
		bundle.putInt("currentLength", currentLength);
		return bundle;
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}
}
