/*
 * Loads a cover image through the Volley loader and shows a box-blurred copy of it. The blur runs
 * in two passes of blurRows. Each pass blurs along rows and writes its result transposed. The
 * second pass therefore blurs the original columns and turns the picture back to its first
 * orientation.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvovia.volley.VolleyImageLoader;

/** Shows a cover picture blurred. */
public class BlurCoverView extends FrameLayout {
	final ImageView imageView;

	public BlurCoverView(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setCoverUrl(String url) {
		VolleyImageLoader.getInstance(getContext()).get(url, new BlurImageCallback(this, imageView));
	}

	void showBlurred(ImageView imageView, Bitmap bitmap, int radius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass blurs across and returns rows h wide; the second, given swapped
		// dimensions, blurs down and returns rows w wide again.
		pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
		imageView.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
	}

	/** Box-blurs each row of a w*h picture over 2*radius+1 pixels; gives the result transposed. */
	private static int[] blurRows(int[] in, int w, int h, int radius) {
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			// Running sums per channel in alpha, red, green, blue order; n counts the pixels now
			// in the window.
			int[] sum = new int[4];
			int n = 0;
			// x starts at -radius so the window already holds pixels 0 to radius when the first
			// output at x = 0 is written.
			for (int x = -radius; x < w; x++) {
				if (x + radius < w) {
					add(sum, in[y * w + x + radius], 1);
					n++;
				}
				// Drops pixel x-radius-1 once it exists, keeping the window at x-radius to
				// x+radius, clipped at both edges.
				if (x - radius > 0) {
					add(sum, in[y * w + x - radius - 1], -1);
					n--;
				}
				if (x >= 0) {
					// Each channel's average is shifted back into place. Index x*h+y stores pixel
					// (x, y) as row x, column y, which is the transpose.
					out[x * h + y] = sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
				}
			}
		}
		return out;
	}

	private static void add(int[] sum, int color, int sign) {
		for (int i = 0; i < 4; i++) {
			// The shift 24-8*i picks alpha, red, green and then blue as i goes from 0 to 3, so
			// 0x80FF0000 adds 128, 255, 0 and 0, each times sign.
			sum[i] += sign * (color >>> 24 - 8 * i & 255);
		}
	}
}
