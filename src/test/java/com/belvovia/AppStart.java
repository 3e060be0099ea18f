/*
 * Renders the home page once for inspection rather than asserting anything. It waits for the
 * content view, prints the visible texts, lays the window out at 480 by 800 pixels and writes that
 * frame to a PNG.
 */
package com.belvovia;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app against the stand-in server, prints what the home page shows and saves it as
 * target/home.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		MainActivity activity = TestApp.start();
		View content = activity.findViewById(R.id.content_view);
		// Uses poll rather than waitFor, so a page that never appears is still printed and saved
		// instead of failing the run.
		TestApp.poll(() -> content.getVisibility() == View.VISIBLE);
		View root = activity.getWindow().getDecorView();
		System.out.println("Home page shows:\n" + TestApp.texts(root));
		// Exact measure specs force the 480 by 800 size regardless of layout params, which matches
		// the bitmap so nothing is clipped or left blank.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist,
		// as it does in a Maven build.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
