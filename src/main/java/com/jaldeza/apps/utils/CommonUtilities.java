package com.jaldeza.apps.utils;

/**
 * Constants used by the GCM registration code.
 */
public final class CommonUtilities {

    /**
     * URL of the GCM registration server.
     */
	public static final String SERVER_URL = "https://gcm.pushserver.example/gcm/Register";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCMDemo";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
}
