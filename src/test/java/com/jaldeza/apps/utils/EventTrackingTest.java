/*
 * Checks that capture_event builds an analytics hit whose category, action and label carry the
 * prefixes "Category ", "Event " and "Label "; the hit is read from the EasyTracker log tag.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.obvelio.app.ShopTestRunner;

@RunWith(ShopTestRunner.class)
public class EventTrackingTest {

	@Test
	public void captureEventSendsCategoryActionAndLabel() {
		new EventTracking().capture_event(RuntimeEnvironment.getApplication(), "Open Prodcut", "42");
		String hit = ShadowLog.getLogsForTag("EasyTracker").get(0).msg;
		assertTrue(hit, hit.contains("&ec=Category Open Prodcut") && hit.contains("&ea=Event Open Prodcut") && hit.contains("&el=Label 42"));
	}
}
