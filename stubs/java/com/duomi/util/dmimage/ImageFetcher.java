// Stand-in for an outside image-fetching library, which can't be had here: the app only makes one.
package com.duomi.util.dmimage;

import android.content.Context;

public class ImageFetcher {
	public ImageFetcher(Context context) {
	}
}
