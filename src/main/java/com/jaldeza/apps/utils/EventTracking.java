/*
 * Sends one Google Analytics event per call through the EasyTracker for the given context, putting
 * ui_action into both category and action with fixed prefixes and event_name into the label.
 */
package com.jaldeza.apps.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class EventTracking {
	public void capture_event(Context ctx, String ui_action, String event_name) {
		EasyTracker easyTracker = EasyTracker.getInstance(ctx);
		easyTracker
				.send(MapBuilder
						.createEvent("Category " + ui_action, // Event
																// category (Required)
								"Event " + ui_action, // Event action (Required)
								"Label " + event_name, // Event label
								null) // Event value
						.build());
	}
}
