/*
 * Shared test harness. server() creates one StandInServer and routes the JVM's HTTP proxy to it.
 * start() launches MainActivity and waits for a uid. poll and waitFor pump Robolectric's main
 * looper while background threads finish. texts() flattens the visible TextViews of a view tree
 * into lines, so tests can compare screens as strings.
 */
package com.belvovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.config.AppSession;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * Starts the stand-in server (once) and the app against it, and waits on the app's background
 * work.
 */
public final class TestApp {
	private static StandInServer server;

	/** The stand-in, reached through the JVM's proxy settings. */
	public static synchronized StandInServer server() throws IOException {
		// Created on the first call and reused afterwards; port 0 lets the OS choose a free port,
		// and the data file path is relative to the working directory.
		if (server == null) {
			server = new StandInServer(0, Paths.get("stubs/server/standin/data.txt"));
		}
		// Set on every call, not only at creation, so a test that pointed the proxy elsewhere is
		// undone the next time server() or start() runs.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Starts MainActivity and waits until it has pre-registered. */
	public static MainActivity start() throws IOException {
		server();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Fails the test if no uid appears within poll's ten seconds.
		waitFor(() -> !AppSession.getUid().isEmpty());
		return activity;
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static boolean poll(BooleanSupplier done) {
		// 500 rounds of a 20 ms sleep limit the wait to about ten seconds; each round idles the
		// main looper so that callbacks posted from background threads get to run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One last idle and check, so a condition met during the final sleep still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	public static void waitFor(BooleanSupplier done) {
		assertTrue("timed out", poll(done));
	}

	/** The texts of the shown TextViews under view, one a line. */
	public static String texts(View view) {
		// INVISIBLE and GONE views are skipped together with all of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Buttons and EditTexts are TextViews too; an empty text adds no line, so a tree
			// holding the texts "a", an empty one and a GONE "b" gives only "a" and a newline.
			return text.length() == 0 ? "" : text + "\n";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
