/*
 * Drives the SDK's payment page end to end under Robolectric, with WebViewBrowser doing the page
 * load and the injected value-reading script. Each pay call starts a transaction from a blank
 * activity, builds the activity the SDK launched, lets the page run and returns what the callback
 * recorded.
 */
package com.gardatia.pgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.obvelio.app.ShopTestRunner;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import shopstub.EmvantageGateway;
import shopstub.ShopServer;

@RunWith(ShopTestRunner.class)
public class EmvWebViewTest {

	private String result;

	@Test
	public void deliversSuccessOnlyForAPaidResponseWithItsThumbprint() throws Exception {
		ShopServer.start();
		// E-1 is never marked paid, so the gateway reports it as not paid.
		assertEquals("failure Transaction Not Paid", pay("E-1", false));
		EmvantageGateway.markPaid("E-2");
		assertEquals("success E-2", pay("E-2", false));
		// the amount altered on the way: the thumbprint no longer matches
		EmvantageGateway.markPaid("E-3");
		// tamper changes the amount in the fetched page before the script reads it, while the
		// thumbprint still matches 125.50.
		assertEquals("failure Invalid Checksum", pay("E-3", true));
	}

	/** Pays order orderId through the SDK, the test playing the browser; returns what the merchant's callback got. */
	private String pay(String orderId, boolean tamper) throws Exception {
		Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle params = new Bundle();
		params.putString("MerchantID", "M100");
		params.putString("ME_OrderID", orderId);
		params.putString("TxnAmount", "125.50");
		// Reset on each call so a callback that never fires shows as null rather than as an
		// earlier result.
		result = null;
		EmvPGService.getService().startPaymentTransaction(merchant, params, new EmvPaymentTransactionCallback() {
			public void onTransactionSuccess(Bundle inResponse) {
				result = "success " + inResponse.getString("ME_OrderID");
			}
			public void onTransactionFailure(String inMessage, Bundle inResponse) {
				result = "failure " + inMessage;
			}
			public void onErrorLoadingWebPage(int iniErrorCode, String inDescription, String inFailingUrl) {
				result = "error " + inDescription;
			}
		});
		// The SDK opens its page as a new activity; the intent it started from the merchant is
		// used to build that activity.
		EmvPGActivity pg = Robolectric.buildActivity(EmvPGActivity.class, shadowOf(merchant).getNextStartedActivity()).setup().get();
		// Takes the first child of the content view's first child as the WebView, so the SDK
		// layout must keep it there.
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) pg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		String page = WebViewBrowser.open(view);
		WebViewBrowser.runScript(view, tamper ? page.replace("125.50", "1.50") : page);
		// Every outcome must finish the SDK screen, not only success.
		assertTrue(pg.isFinishing());
		return result;
	}
}
