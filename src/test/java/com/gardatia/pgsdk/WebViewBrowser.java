package com.gardatia.pgsdk;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;

/**
 * Plays the browser's part for a WebView under Robolectric, which loads no page and runs no
 * JavaScript. open fetches the URL the view last asked for (following redirects) and reports the
 * load to the view's WebViewClient. runScript then runs what the view asked next, if it is the
 * script EmvWebView injects, "javascript:window.BRIDGE.METHOD(document.getElementById('ID').value);":
 * the page's element ID hands its value to the bridge's method.
 */
public class WebViewBrowser {

	/**
	 * Groups: 1 bridge name, 2 method name, 3 element ID, each made only of word characters.
	 */
	private static final Pattern SCRIPT = Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.getElementById\\('(\\w+)'\\)\\.value\\);");

	/** Loads the view's last requested URL and returns the page. */
	public static String open(WebView view) throws IOException {
		ShadowWebView shadow = Shadows.shadowOf(view);
		HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
		String page;
		try (InputStream in = connection.getInputStream()) {
			page = new String(in.readAllBytes(), UTF_8);
		}
		// Read after the body, so it is the final URL once redirects have been followed.
		String url = connection.getURL().toString();
		// The client sees both callbacks in a browser's order, started before finished.
		shadow.getWebViewClient().onPageStarted(view, url, null);
		shadow.getWebViewClient().onPageFinished(view, url);
		return page;
	}

	/** Runs the view's pending value-reading script against page; does nothing if none is pending. */
	public static void runScript(WebView view, String page) throws Exception {
		ShadowWebView shadow = Shadows.shadowOf(view);
		Matcher script = SCRIPT.matcher(shadow.getLastLoadedUrl());
		if (!script.matches()) {
			return;
		}
		// The id must come before value inside the same input tag. Otherwise no value is found.
		Matcher element = Pattern.compile("<input[^>]*id=\"" + script.group(3) + "\"[^>]*value=\"([^\"]*)\"").matcher(page);
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
		String value = element.find() ? element.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
		Object bridge = shadow.getJavascriptInterface(script.group(1));
		Method method = bridge.getClass().getMethod(script.group(2), String.class);
		// Lets the call go through when the bridge class is not public.
		method.setAccessible(true);
		// When no matching element exists, the bridge method gets null.
		method.invoke(bridge, value);
	}
}
