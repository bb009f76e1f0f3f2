/*
 * Reports device details: manufacturer, model and Android release come straight from Build, while
 * the device id comes from the telephony service once and is then cached in the default shared
 * preferences under "deviceid".
 */
package com.jaldeza.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class GetPhoneInfo {
	public static String getPhoneManufacture() {

		return Build.MANUFACTURER;

	}

	public static String getPhoneModel() {

		return Build.MODEL;

	}

	public static String getAndroidVersion() {

		return Build.VERSION.RELEASE;

	}

	public static String getMyDeviceId(Context context) {
		String deviceId = new String();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// An empty stored value counts as absent, so the telephony lookup runs again on each call
		// until a non-empty id has been saved.
		if (pref.getString("deviceid", "").equals("")) {

			try {
				TelephonyManager tManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tManager.getDeviceId();

			} catch (Exception e) {
				e.printStackTrace();
				// After any exception the fallback "0000" is stored, so later calls return it
				// without asking the telephony service again.
				deviceId = "0000";
			}

			SharedPreferences.Editor ed = pref.edit();
			ed.putString("deviceid", deviceId);
			// commit writes synchronously, so the id is on disk before it is returned.
			ed.commit();

		} else {

			deviceId = pref.getString("deviceid", "");

		}

		return deviceId;

	}
}
