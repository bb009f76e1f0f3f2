/*
 * Stands in for Google Analytics for Android v3's com.google.analytics.tracking.android.EasyTracker
 * (libGoogleAnalyticsServices.jar, not in any registry here): sends nothing over the network; each
 * hit is written to the log under the tag EasyTracker.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		// Context is ignored here; Google Analytics reads its settings through it.
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** Screen hits are not tracked by this stand-in. */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public void send(Map<String, String> hit) {
		Log.d("EasyTracker", "send " + hit);
	}
}
