package com.jaldeza.apps.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Talks to the GCM app server (CommonUtilities.SERVER_URL).
 */
public final class ServerUtilities {

	/**
	 * Posts the device's registration id (form field regId) to the app server and, once the
	 * server has taken it (HTTP 200), marks the device registered on the server.
	 */
	public static boolean register(Context context, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The id is URL-encoded so characters such as '+' or '/' survive the form body.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Reading the status sends the request and waits for the reply.
			int status = conn.getResponseCode();
			conn.disconnect();
			// Any other status, or an IOException, returns false and leaves the device unmarked.
			if (status == HttpURLConnection.HTTP_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
