/*
 * Runs the Emvantage and PayU payment activities against the local shop server and the gateway
 * stubs, for a guest quote that order sets up. An unpaid transaction closes the screen with a
 * message and leaves the quote open. A paid one places an order with the matching payment method
 * and opens ViewOrderList. Emvantage hands off to the gateway SDK's activity, whose web page the
 * test plays, while PayU opens the gateway page by intent and checks the result when the screen
 * resumes. order sets the saveShared and quote fields that the assertion helpers read, so it must
 * run first.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gardatia.pgsdk.EmvPGActivity;
import com.gardatia.pgsdk.WebViewBrowser;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import shopstub.EmvantageGateway;
import shopstub.PayUGateway;
import shopstub.ShopServer;

/** Job 12: the Emvantage and PayU payment screens, started as ReviewOrderFragment starts them for a guest's quote. */
@RunWith(ShopTestRunner.class)
public class PaymentScreensTest {

	private SaveSharedPrefenceSettings saveShared;
	private String create, quote;

	@BeforeClass
	public static void startServer() {
		// Started once for the whole class, before any test builds a screen.
		ShopServer.start();
	}

	/** A guest's quote holding one product, and the extras ReviewOrderFragment puts for it. */
	private Intent order(Class<? extends Activity> screen) throws Exception {
		// The device ID doubles as the guest's customer ID in the create URL, so each call gets
		// its own quote.
		String device = "35" + System.nanoTime();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("deviceid", device).commit();
		create = "http://api1.store.example/shop/shoppingcart?quote_id=0&customer_id=" + device + "&action=create";
		// While a quote is still open, calling the create URL again returns the same quote, which
		// assertNothingPlaced relies on to show that no order used it.
		quote = new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart");
		String cart = "{\"cart_product\":[{\"product_id\":\"101\",\"qty\":1,\"sku\":\"AQ-MB-05\"}],\"quote\":{\"quote_id\":" + quote + "}}";
		AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/moveguestdata?product=" + URLEncoder.encode(cart, "UTF-8"));
		saveShared = SaveSharedPrefenceSettings.getInstance(RuntimeEnvironment.getApplication());
		// Customer ID "0" together with this quote ID is the guest state the payment screens are
		// started in.
		saveShared.saveCustomerID("0");
		saveShared.saveQuoteID(quote);
		// Fields are separated by @@@, and the empty third field produces the doubled separator.
		String customerInfo = "Asha@@@Rao@@@@@@asha@mail.example@@@12 MG Road@@@Pune@@@Maharashtra@@@411001@@@IN@@@9800000000";
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("productName", "Aqualift Monoblock 0.5 HP#")
				.putExtra("customerInfo", customerInfo).putExtra("shippingInfo", customerInfo)
				.putExtra("grandTotal", "3990.00").putExtra("productsQuantity", "1");
	}

	/** The screen closed after a failed payment: it told why, opened nothing, and the quote is still open (no order). */
	private void assertNothingPlaced(Activity screen, String message) throws Exception {
		AppRun.waitFor(screen::isFinishing);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// Nothing was started on failure, so ViewOrderList did not open.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The quote is still the open one, which it would not be once an order had used it.
		assertEquals(quote, new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart"));
	}

	/** The screen closed after a payment by opening ViewOrderList with the order, placed by that method; the quote is gone. */
	private void assertPlaced(Activity screen, String method) throws Exception {
		AppRun.waitFor(screen::isFinishing);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViewOrderList.class.getName(), next.getComponent().getClassName());
		String session = MagentoWebServices.loginSessionId("mobileuser", "YOUR_API_KEY");
		JSONObject info = MagentoWebServices.getCustomerOrderDetail(session, next.getStringExtra("orderID")).getJSONObject("SOAP-ENV:Envelope")
				.getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:salesOrderInfoResponse").getJSONObject("result");
		assertEquals(method, info.getJSONObject("payment").getJSONObject("method").getString("content"));
		// An empty quote ID means the app cleared its quote after the order was placed.
		assertEquals("", saveShared.getQuoteID());
		// A true order status means no order is left pending.
		assertTrue(saveShared.getOrderStatus());
	}

	/** Starts EmvantageActivity and plays the gateway's page in the SDK's screen. */
	private Activity payEmvantage(Intent intent) throws Exception {
		EmvantageActivity screen = Robolectric.buildActivity(EmvantageActivity.class, intent).setup().get();
		// EmvantageActivity starts the SDK's EmvPGActivity, which the test builds itself from the
		// recorded intent.
		EmvPGActivity pg = Robolectric.buildActivity(EmvPGActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// The web view is the first child of the first child of the content frame.
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) pg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Opens the gateway page in the SDK screen's web view and runs its script there.
		WebViewBrowser.runScript(view, WebViewBrowser.open(view));
		return screen;
	}

	@Test
	public void emvantageUnpaidPlacesNothingPaidPlacesTheOrder() throws Exception {
		Intent intent = order(EmvantageActivity.class);
		assertNothingPlaced(payEmvantage(intent), "Transaction Not Paid");
		// no pending order for SplashScreen to place
		assertTrue(saveShared.getOrderStatus());

		// From here the stub reports this quote's transaction as paid.
		EmvantageGateway.markPaid(quote);
		assertPlaced(payEmvantage(intent), "EmvantageGateway");

		// paid, but the order is not placed (the guest's new quote is empty): it stays pending for SplashScreen
		quote = new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart");
		saveShared.saveQuoteID(quote);
		EmvantageGateway.markPaid(quote);
		Activity screen = payEmvantage(intent);
		AppRun.waitFor(screen::isFinishing);
		assertEquals("Your Order  Not Placed !", ShadowToast.getTextOfLatestToast());
		assertFalse(saveShared.getOrderStatus());
	}

	@Test
	public void payUUnpaidPlacesNothingPaidPlacesTheOrder() throws Exception {
		Intent intent = order(PayUActivity.class);
		// Each pass builds a new PayUActivity from the same intent and quote, unpaid first and
		// then paid; the unpaid pass leaves the quote open for the second pass.
		for (boolean paid : new boolean[] {false, true}) {
			ActivityController<PayUActivity> controller = Robolectric.buildActivity(PayUActivity.class, intent).setup();
			PayUActivity screen = controller.get();
			// The gateway page is started only after PayUActivity's request returns, so the test
			// waits for it.
			AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Intent page = shadowOf(screen).getNextStartedActivity();
			// The gateway page opens on PayU's staging host.
			assertEquals("staging.payu.co.za", page.getData().getHost());
			if (paid) {
				// The stub marks the transaction paid by the PayUReference query parameter of the
				// page URL.
				PayUGateway.markPaid(page.getData().getQueryParameter("PayUReference"));
			}
			// back from the payment page
			controller.pause().resume();
			if (paid) {
				assertPlaced(screen, "payU");
			} else {
				assertNothingPlaced(screen, "Payment Failed ! Transaction not paid");
			}
		}
	}
}
