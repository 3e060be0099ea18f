/*
 * Process-wide image loader. One RequestQueue with no disk cache is started once, in the private
 * constructor. It feeds a Volley ImageLoader whose memory cache is this object, which always
 * misses. get passes straight through to that ImageLoader. cancelAll cancels every request on the
 * queue and puts a new ImageLoader on the same queue.
 */
package com.belvovia.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

/** Loads images with Volley's ImageLoader on one request queue, keeping none in memory. */
public class VolleyImageLoader implements ImageLoader.ImageCache {
	private static VolleyImageLoader instance;
	/**
	 * NoCache stores nothing on disk, and getBitmap always returns null, so no image is ever
	 * served from a cache.
	 */
	private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
	private ImageLoader loader = new ImageLoader(queue, this);

	private VolleyImageLoader() {
		// Starts the queue's dispatcher threads; without this, no request on it would ever be
		// sent.
		queue.start();
	}

	public static synchronized VolleyImageLoader getInstance(Context context) {
		// Synchronized so that concurrent first calls create only one queue and one set of
		// threads.
		if (instance == null) {
			instance = new VolleyImageLoader();
		}
		return instance;
	}

	/** Loads the image at url; the listener hears on the main thread, first at once with no bitmap. */
	public ImageLoader.ImageContainer get(String url, ImageLoader.ImageListener listener) {
		return loader.get(url, listener);
	}

	/** Cancels the loads in flight; a new ImageLoader forgets their batches. */
	public void cancelAll() {
		// The filter accepts every request, so everything queued on this queue is cancelled, not
		// only image loads.
		queue.cancelAll(request -> true);
		loader = new ImageLoader(queue, this);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
	}
}
