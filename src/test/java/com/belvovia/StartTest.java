/*
 * Checks app start-up against the server that TestApp routes the JVM's HTTP proxy to: the home
 * view, the pre-registration flag, the saved config and the URL helpers that read it. Each test
 * begins with TestApp.start(), which already waits for a uid. Tests that need config values also
 * wait until config_json_data is saved in prefs. The restore test reloads ApiConfig in its own
 * class loader, and the no-network test points the proxy at a closed port.
 */
package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppContext;
import com.belvovia.config.HttpClient;
import com.belvovia.config.UrlHelper;
import com.belvovia.ui.view.RecommendHomeView;
import com.belvovia.volley.request.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsHomeWithUidAndConfig() throws Exception {
		MainActivity activity = TestApp.start();
		assertTrue(activity.getViewManager().getCurrentView() instanceof RecommendHomeView);
		// start() waited only for the uid; this also requires the pre_reg flag to be saved as
		// true.
		assertTrue(AppContext.prefs.getBoolean("pre_reg", false));
		// The config may still be loading when start() returns, so the saved JSON is awaited
		// before any ApiConfig value is read.
		TestApp.waitFor(() -> !AppContext.prefs.getString("config_json_data", "").isEmpty());
		assertEquals("http://img.audioapp.example/imageproxy2/scaleImage4News?url=", ApiConfig.imageScaleUrl);
		// The appointment entry comes from the same config, and its title must match the server's
		// text exactly.
		assertEquals("早教课程预约", ApiConfig.getAppointment().data.optString("title"));
	}

	/** The next start's first touch of ApiConfig (its static block) restores the saved config. */
	@Test
	public void savedConfigIsRestoredOnNextStart() throws Exception {
		TestApp.start();
		// Written before the reload below, so the fresh static block reads this value rather than
		// the one saved during start().
		AppContext.prefs.putString("config_json_data", "{\"main\":\"http://api.audioapp.example/saved.php\"}");
		ClassLoader parent = ApiConfig.class.getClassLoader();
		// Defines only ApiConfig itself and delegates every other name to the parent, so the copy
		// gets fresh statics while sharing AppContext and its prefs with the running app.
		ClassLoader fresh = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(ApiConfig.class.getName())) {
					return super.loadClass(name, resolve);
				}
				// Reading the class bytes and defining them in this loader is what makes the
				// static block run a second time; asking the parent would return the class that is
				// already initialised.
				try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					in.transferTo(bytes);
					return defineClass(name, bytes.toByteArray(), 0, bytes.size());
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		// Passing true runs the copy's static block now; mainUrl is read by reflection because the
		// copy is a different class from the compiled ApiConfig reference.
		Class<?> nextStart = Class.forName(ApiConfig.class.getName(), true, fresh);
		assertEquals("http://api.audioapp.example/saved.php", nextStart.getField("mainUrl").get(null));
	}

	@Test
	public void urlHelpersUseImageHostAndProxy() throws Exception {
		TestApp.start();
		TestApp.waitFor(() -> !AppContext.prefs.getString("config_json_data", "").isEmpty());
		String proxy = "http://img.audioapp.example/imageproxy2/scaleImage4News?url=";
		// A relative path gets the image host, its %20 is decoded to a space, and the result is
		// wrapped in the scale proxy with s=75&c=0&o=1.
		assertEquals(proxy + "http://img.audioapp.example/a b.png&s=75&c=0&o=1", UrlHelper.buildImageUrl("/a%20b.png"));
		// An absolute URL is kept as it is; width and height come first, and o is 0 here, unlike
		// in buildImageUrl.
		assertEquals(proxy + "http://x.example/c.png&w=20&h=10&s=75&c=0&o=0",
				UrlHelper.buildScaledImageUrl("http://x.example/c.png", 20, 10));
		assertEquals("http://img.audioapp.example/d.png", UrlHelper.resolveUrl("/d.png"));
		assertEquals("http://head.audioapp.example/h.png", ApiConfig.resolveHeadUrl("/h.png"));
		assertEquals("http://x.example/h.png", ApiConfig.resolveHeadUrl("http://x.example/h.png"));
		// An empty head path gives null, not the bare head host.
		assertEquals(null, ApiConfig.resolveHeadUrl(""));
		String query = UrlHelper.buildCommonQuery();
		assertTrue(query, query.startsWith("cv=1.0&cc=default&ua="));
		// The uid must sit between other parameters, with an ampersand on both sides.
		assertTrue(query, query.contains("&uid=" + com.belvovia.config.AppSession.getUid() + "&"));
	}

	@Test
	public void requestWithNoServerFailsAsNoNetwork() throws Exception {
		TestApp.start();
		// Binding port 0 reserves a free port, and closing it leaves nothing listening there, so
		// the proxy connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		// The port stays changed after this test; the next TestApp.server() call sets it back.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		// A one-element array lets the anonymous listener write back; 0 means no answer yet, and
		// -1 marks a success that must not happen.
		final int[] error = { 0 };
		HttpClient.request(ApiConfig.mainUrl, null, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				error[0] = -1;
			}

			@Override
			public void onError(int code, String message) {
				error[0] = code;
			}
		});
		TestApp.waitFor(() -> error[0] != 0);
		assertEquals(HttpClient.NO_NETWORK, error[0]);
		// A failed request leaves the saved uid in place.
		assertFalse(AppContext.prefs.getString("uid", "").isEmpty());
	}
}
