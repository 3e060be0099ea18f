package com.belvovia.volley.toolbox;

import android.graphics.Bitmap;

/** A loaded image. */
public class s {
	private final Bitmap bitmap;

	public s(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap a() {
		return bitmap;
	}
}
