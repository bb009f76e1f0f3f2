package com.jaldeza.apps.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Tells whether the device is online. Many callers run on a worker thread with getActivity(),
 * which may be null by then: a null context counts as offline.
 */
public class ConnectionStatus {

	public static boolean isConnected(Context ctx) {
		// The null check comes first so that getSystemService is never called on a null context.
		return ctx != null && AppAsyncReqUtil.isNetworkAvailable(
				(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
	}
}
