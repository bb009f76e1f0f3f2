package com.gardatia.pgsdk;

import android.util.Log;

/*******************************************************************************
Class EmvUtility
Logging for the PG SDK. Called from WebView callbacks and the JavaScript
bridge thread, so it only writes to the log.
*******************************************************************************/
public class EmvUtility {

	private static final String TAG = "EmvPGSDK";

	/***************************************************************************
	 *Method:- debugLog
	 ***************************************************************************/
	public static void debugLog(String inMessage) {

		// Logs at debug level under one tag so the SDK's lines can be filtered together.
		Log.d(TAG, inMessage);
	}

	/***************************************************************************
	 *Method:- printStackTrace
	 ***************************************************************************/
	public static void printStackTrace(Exception inEx) {

		// The message is empty because the logged stack trace carries the detail.
		Log.e(TAG, "", inEx);
	}
}
