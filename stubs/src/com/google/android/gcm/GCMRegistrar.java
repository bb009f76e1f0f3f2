/*
 * Stands in for the GCM client helper library's com.google.android.gcm.GCMRegistrar (gcm.jar, not
 * in any registry here): no Google service is reached; register stores a generated registration
 * id in SharedPreferences, where the id and the "registered on the app server" flag are kept.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device can take part here. */
	public static void checkDevice(Context context) {
	}

	/** No manifest entries are needed by this stand-in. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		// Stored at once with no onRegistered callback; the library gets the id later through its
		// intent service.
		preferences(context).edit().putString(PROPERTY_REG_ID, "APA91b-" + UUID.randomUUID()).commit();
	}

	public static void unregister(Context context) {
		preferences(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
