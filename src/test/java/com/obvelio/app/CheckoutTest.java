/*
 * Drives checkout under Robolectric. customer() creates a back-end customer, address() adds saved
 * addresses by SOAP, and login() signs in through the login screen and pushes cart lines into the
 * quote. next(), review() and placeOrder() then walk the address, payment and review fragments,
 * and pay() plays a started payment screen through the matching gateway as paid or unpaid. Results
 * are checked on screen, on the back end (order info, open quote) and in preferences. Every test
 * except the adapter one calls customer() first, because it fills home, fm, prefs, email and
 * customer.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardatia.pgsdk.EmvPGActivity;
import com.gardatia.pgsdk.WebViewBrowser;
import com.jaldeza.apps.adapter.ReviewOrderFragmentAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.OfferBean;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import shopstub.EmvantageGateway;
import shopstub.PayUGateway;
import shopstub.ShopServer;

/** Job 12, checkout: address, coupon, cash on delivery, review and place order, from a logged-in customer's cart; job 1's pending order. */
@RunWith(ShopTestRunner.class)
public class CheckoutTest {

	private ProductHomeScreen home;
	private SaveSharedPrefenceSettings prefs;
	private FragmentManager fm;
	/**
	 * customer holds the back-end customer id that address() and openQuote() use.
	 */
	private String email, customer;

	/** Starts the app; a fresh customer on the back end. */
	private void customer() throws Exception {
		home = AppRun.startHome();
		fm = home.getSupportFragmentManager();
		prefs = new SaveSharedPrefenceSettings(home);
		email = "c" + System.nanoTime() + "@mail.example";
		// The id is the content of the create reply's result.
		customer = soap(MagentoWebServices.createCustomer(prefs.getSessionID(), email, "Ravi", "Iyer", "secret1"), "customerCustomerCreate")
				.getJSONObject("result").get("content").toString();
	}

	private void address(String street, String state, String billing, String shipping) {
		// The last two arguments are 'true'/'false' strings; the tests use them to mark an address
		// as the billing one, the shipping one, or both.
		MagentoWebServices.addCustomerAddress(prefs.getSessionID(), customer, "Ravi", "Iyer", "", "9811111111", "", street, "Pune", "411002", state, "India", billing, shipping);
	}

	private static JSONObject soap(JSONObject reply, String call) {
		// Unwraps envelope and body to the call's response object, e.g. 'salesOrderInfo' reads
		// 'ns1:salesOrderInfoResponse'.
		return reply.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:" + call + "Response");
	}

	/** The customer logs in from the drawer; lines (cart_product JSON) go into the quote. */
	private void login(String lines) throws Exception {
		ProductHomeScreen.loginDetails.performClick();
		// The login screen is built from the intent the home screen started, so it runs with that
		// intent's extras.
		Dashboard login = Robolectric.buildActivity(Dashboard.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.emailEdit)).setText(email);
		((EditText) login.findViewById(R.id.passwordEdit)).setText("secret1");
		login.findViewById(R.id.loginbtn).performClick();
		// Login counts as done when the login activity finishes.
		AppRun.waitFor(login::isFinishing);
		// Needs the quote id login stored in preferences; it goes into the URL-encoded JSON
		// unquoted, next to the cart_product lines.
		AppAsyncReqUtil.readHttpResp("https://api1.shop.example/shop/moveguestdata?product="
				+ URLEncoder.encode("{\"cart_product\":" + lines + ",\"quote\":{\"quote_id\":" + prefs.getQuoteID() + "}}", "UTF-8"));
	}

	/** Logs in with lines in the quote, opens the cart and proceeds to checkout. */
	private CheckOutAddresFragment checkout(String lines) throws Exception {
		login(lines);
		ProductHomeScreen.badgeCount.performClick();
		// The cart loads its lines asynchronously; the size check keeps checkout from being tapped
		// before they arrive.
		AppRun.waitFor(() -> fm.findFragmentByTag("CartProduct") != null && ((CartProductList) fm.findFragmentByTag("CartProduct")).cartListProduct.size() > 0);
		click(fm.findFragmentByTag("CartProduct"), R.id.proceedCheckout);
		AppRun.waitFor(() -> fm.findFragmentById(R.id.content_frame) instanceof CheckOutAddresFragment);
		return (CheckOutAddresFragment) fm.findFragmentById(R.id.content_frame);
	}

	private void click(Fragment screen, int id) {
		screen.getView().findViewById(id).performClick();
		// Idling runs the work the click posted, such as fragment transactions, so callers can
		// inspect the new state at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void state(CheckOutAddresFragment address, String state) throws Exception {
		// The spinner is set by the state's position in the states array, and the wait covers the
		// listener that copies it into stateNameStr; an unknown name would give position -1.
		address.stateSpinner.setSelection(Arrays.asList(home.getResources().getStringArray(R.array.states)).indexOf(state));
		AppRun.waitFor(() -> state.equals(address.stateNameStr));
	}

	/** Next on the address step: the payment step. */
	private CheckOutShippingFragment next(CheckOutAddresFragment address) throws Exception {
		click(address, R.id.nextBtn);
		AppRun.waitFor(() -> fm.findFragmentByTag("CheckOutShippingFragment") != null);
		return (CheckOutShippingFragment) fm.findFragmentByTag("CheckOutShippingFragment");
	}

	/** Picks a payment method, Next: the review step. */
	private ReviewOrderFragment review(CheckOutShippingFragment pay, int method) throws Exception {
		((RadioButton) pay.getView().findViewById(method)).setChecked(true);
		click(pay, R.id.nextBtn);
		AppRun.waitFor(() -> fm.findFragmentById(R.id.content_frame) instanceof ReviewOrderFragment);
		return (ReviewOrderFragment) fm.findFragmentById(R.id.content_frame);
	}

	private String total(ReviewOrderFragment review) {
		return ((TextView) review.getView().findViewById(R.id.grandTotal)).getText().toString();
	}

	/** Place Order: the screen the app opens for it. */
	private Intent placeOrder(ReviewOrderFragment review) throws Exception {
		click(review, R.id.placeOrderBtn);
		// Peeking leaves the intent in place during the wait; it is then taken once and returned.
		AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}

	private JSONObject order(String id) {
		return soap(MagentoWebServices.getCustomerOrderDetail(prefs.getSessionID(), id), "salesOrderInfo").getJSONObject("result");
	}

	private static String field(JSONObject o, String part, String name) {
		// An empty part reads the field from o itself, e.g. field(order, "", "grand_total");
		// otherwise it reads from the named sub-object such as 'payment'.
		return (part.isEmpty() ? o : o.getJSONObject(part)).getJSONObject(name).get("content").toString();
	}

	/** The customer's open quote on the back end. */
	private String openQuote() throws Exception {
		// Two reads of this call return the same id while the customer's quote stays open.
		return new JSONObject(AppAsyncReqUtil.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id=" + customer + "&action=create")).get("Shopping_Cart").toString();
	}

	/** The payment screen started for a gateway, played through its gateway stand-in; returns it once finished. */
	private Activity pay(Intent screen, boolean paid) throws Exception {
		// The intent's target class picks the gateway; any other screen is handled as the second
		// gateway below.
		if (screen.getComponent().getClassName().equals(PayUActivity.class.getName())) {
			ActivityController<PayUActivity> payU = Robolectric.buildActivity(PayUActivity.class, screen).setup();
			// This screen opens a payment page, whose PayUReference query parameter is what marks
			// the payment paid.
			AppRun.waitFor(() -> shadowOf(payU.get()).peekNextStartedActivity() != null);
			Intent page = shadowOf(payU.get()).getNextStartedActivity();
			if (paid) {
				PayUGateway.markPaid(page.getData().getQueryParameter("PayUReference"));
			}
			// back from the payment page
			payU.pause().resume();
			AppRun.waitFor(payU.get()::isFinishing);
			return payU.get();
		}
		if (paid) {
			// This gateway is marked paid by quote id and before its screen starts, unlike the
			// first, which is marked by the page's reference after it opens.
			EmvantageGateway.markPaid(prefs.getQuoteID());
		}
		EmvantageActivity emvantage = Robolectric.buildActivity(EmvantageActivity.class, screen).setup().get();
		// The outer screen starts the gateway activity; that activity's WebView is the first child
		// of the first child of the content view.
		EmvPGActivity pg = Robolectric.buildActivity(EmvPGActivity.class, shadowOf(emvantage).getNextStartedActivity()).setup().get();
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) pg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Runs the gateway page in the WebView; the wait then needs the outer screen to finish.
		WebViewBrowser.runScript(view, WebViewBrowser.open(view));
		AppRun.waitFor(emvantage::isFinishing);
		return emvantage;
	}

	/** Place Order through a gateway: unpaid, the screen tells so and the quote stays open; paid, the confirmation of an order paid by method. */
	private JSONObject payAndPlace(ReviewOrderFragment review, String failure, String method) throws Exception {
		// Read first so the unpaid attempt can be shown to leave the quote unchanged.
		String quote = openQuote();
		// The unpaid attempt must come first, since a paid one ends with no quote in preferences.
		Activity screen = pay(placeOrder(review), false);
		assertEquals(failure, ShadowToast.getTextOfLatestToast());
		// An unpaid attempt starts no confirmation screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(quote, openQuote());
		screen = pay(placeOrder(review), true);
		// The paid attempt's started screen is the confirmation, whose order is then read back
		// from the back end.
		JSONObject order = confirmation(shadowOf(screen).getNextStartedActivity());
		assertEquals(method, field(order, "payment", "method"));
		return order;
	}

	/** ViewOrderList shows the order number; the order on the back end; the app's quote is cleared. */
	private JSONObject confirmation(Intent done) throws Exception {
		ViewOrderList confirmation = Robolectric.buildActivity(ViewOrderList.class, done).setup().get();
		assertEquals(done.getStringExtra("orderID"), confirmation.orderIDText.getText().toString());
		assertEquals("", prefs.getQuoteID());
		return order(done.getStringExtra("orderID"));
	}

	@Test
	public void savedAddressesFillInAndGoToThePayUOrder() throws Exception {
		customer();
		// The first address becomes the billing default, the second the shipping one.
		address("4 Park Street", "Maharashtra", "true", "false");
		address("9 Brigade Road", "Karnataka", "false", "true");
		CheckOutAddresFragment address = checkout("[{\"product_id\":\"201\",\"qty\":1}]");
		// The saved billing address loads asynchronously; both the state and the street must be in
		// before the fields are read.
		AppRun.waitFor(() -> "Maharashtra".equals(address.stateNameStr) && address.addressOneEdit.length() > 0);
		assertEquals("4 Park Street", address.addressOneEdit.getText().toString());
		assertEquals("Pune", address.cityNameEdit.getText().toString());
		// a saved address has no e-mail; a cleared field is refused with its message
		click(address, R.id.nextBtn);
		assertEquals("Please enter valid E-mail address.", ShadowToast.getTextOfLatestToast());
		address.emailAddressEdit.setText(email);
		address.cityNameEdit.setText("");
		click(address, R.id.nextBtn);
		assertEquals("Please fill City Name . ", ShadowToast.getTextOfLatestToast());
		// billing moves to Goa; shipping stays the saved shipping address
		address.cityNameEdit.setText("Panaji");
		state(address, "Goa");
		CheckOutShippingFragment pay = next(address);
		// no cash on delivery for this pump
		((RadioButton) pay.getView().findViewById(R.id.cashonDelivery)).setChecked(true);
		click(pay, R.id.nextBtn);
		AppRun.waitFor(() -> "Cash on Delivery not avaliable for selected products !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pay, fm.findFragmentById(R.id.content_frame));
		// The same payment step is reused, now with the other method.
		ReviewOrderFragment review = review(pay, R.id.payU);
		// the shipping address handed to the payment screen has the billing address's field order
		assertEquals("Ravi@@@Iyer@@@@@@" + email + "@@@9 Brigade Road@@@Pune@@@Karnataka@@@411002@@@IN@@@9811111111@@@", review.shippingInfo);
		// The failure text is checked on the unpaid attempt; the order then comes from the paid
		// one.
		JSONObject order = payAndPlace(review, "Payment Failed ! Transaction not paid", "payU");
		// The placed order keeps the on-screen edits for billing while its shipping side matches
		// the saved shipping address.
		assertEquals("Panaji", field(order, "billing_address", "city"));
		assertEquals("495", field(order, "billing_address", "region_id"));
		assertEquals("9 Brigade Road", field(order, "shipping_address", "street"));
		assertEquals("Karnataka", field(order, "shipping_address", "region"));
		assertEquals("501", field(order, "shipping_address", "region_id"));
	}

	@Test
	public void newAddressIsKeptAndTheCouponLowersTheCashOnDeliveryOrder() throws Exception {
		customer();
		// Cleared so the closing check sees only this test's requests.
		ShopServer.plainRequests.clear();
		// Two lines, 2 of 101 and 1 of 401; with no saved address only the e-mail comes prefilled.
		CheckOutAddresFragment address = checkout("[{\"product_id\":\"101\",\"qty\":2},{\"product_id\":\"401\",\"qty\":1}]");
		AppRun.waitFor(() -> "No Address Details Found !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(email, address.emailAddressEdit.getText().toString());
		click(address, R.id.nextBtn);
		assertEquals("Please fill Address . ", ShadowToast.getTextOfLatestToast());
		address.addressOneEdit.setText("2 Lake Road");
		address.cityNameEdit.setText("Ludhiana");
		address.zipCodeEdit.setText("141001");
		address.telephoneNumberEdit.setText("9822222222");
		state(address, "Punjab");
		CheckOutShippingFragment pay = next(address);
		// 2 x 3990 + 2100 without a coupon
		ReviewOrderFragment review = review(pay, R.id.cashonDelivery);
		// endsWith ignores whatever currency prefix the total carries.
		assertTrue(total(review).endsWith(" 10080.00"));
		// Returns from review to the payment step, whose coupon field is used next.
		fm.popBackStackImmediate();
		pay.couponCode.setText("SAVE50");
		click(pay, R.id.applyBtn);
		AppRun.waitFor(() -> "Coupon code \"SAVE50\" is not valid".equals(ShadowToast.getTextOfLatestToast()));
		// The valid code is typed in lower case with a trailing space and is still accepted.
		pay.couponCode.setText("pump10 ");
		click(pay, R.id.applyBtn);
		AppRun.waitFor(() -> "Coupon Code Successfully Applied".equals(ShadowToast.getTextOfLatestToast()));
		// 10 % off every line: 2 x 3591 + 1890
		review = review(pay, R.id.cashonDelivery);
		assertTrue(total(review).endsWith(" 9072.00"));
		JSONObject order = confirmation(placeOrder(review));
		// The back end's grand_total must match the 9072 shown on screen, within 0.001.
		assertEquals(9072, Double.parseDouble(field(order, "", "grand_total")), 0.001);
		assertEquals("2 Lake Road", field(order, "billing_address", "street"));
		assertEquals("2 Lake Road", field(order, "shipping_address", "street"));
		// the customer's address and the order went over TLS
		assertEquals("[]", ShopServer.plainRequests.toString());
		// the address is kept for the next checkout
		SqlDatabase db = new SqlDatabase(home);
		db.open();
		Cursor saved = db.getUserAddressDetails();
		assertTrue(saved.moveToFirst());
		assertEquals("2 Lake Road", saved.getString(4));
		db.close();
	}

	@Test
	public void offlineAddressStepRetriesAndATurnedReviewStepOpensHome() throws Exception {
		customer();
		// One address set as both billing and shipping, so the retried step can fill from it.
		address("4 Park Street", "Maharashtra", "true", "true");
		login("[{\"product_id\":\"101\",\"qty\":2}]");
		ProductHomeScreen.badgeCount.performClick();
		AppRun.waitFor(() -> fm.findFragmentByTag("CartProduct") != null && ((CartProductList) fm.findFragmentByTag("CartProduct")).cartListProduct.size() > 0);
		// the network drops before the address step loads the saved addresses
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The network goes before the checkout tap, so the address step's load finds no
		// connection.
		shadowOf(network).setActiveNetworkInfo(null);
		click(fm.findFragmentByTag("CartProduct"), R.id.proceedCheckout);
		CheckOutAddresFragment address = (CheckOutAddresFragment) fm.findFragmentById(R.id.content_frame);
		AppRun.waitFor(() -> address.getView().findViewById(R.id.newtwork_issue).isShown());
		// Offline, the error panel replaces the address form rather than showing beside it.
		assertFalse(address.getView().findViewById(R.id.checkoutaddress_layout).isShown());
		shadowOf(network).setActiveNetworkInfo(online);
		click(address, R.id.retry);
		// Retry reloads the saved address; the street field filling marks the load as done.
		AppRun.waitFor(() -> address.addressOneEdit.length() > 0);
		address.emailAddressEdit.setText(email);
		review(next(address), R.id.payU);
		// turned at the review step: the system recreates the steps, then the app opens its home screen
		home = AppRun.turnBeforeResult(new ArrayList<Runnable>());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeScreenFragment);
	}

	@Test
	public void reviewRowWithoutAnOfferShowsNoDiscount() {
		List<CartProducts> lines = new ArrayList<CartProducts>();
		ArrayList<OfferBean> offers = new ArrayList<OfferBean>();
		// Each row holds the line price, the offer's main price and the offer amount; the second
		// line's offer values are zero.
		for (String[] l : new String[][] {{"3990", "3591", "399"}, {"2100", "0", "0"}}) {
			CartProducts p = new CartProducts();
			p.product_upay = l[0];
			p.product_quantity = "1";
			lines.add(p);
			OfferBean o = new OfferBean();
			o.mainPrice = l[1];
			o.offerMoney = l[2];
			offers.add(o);
		}
		ReviewOrderFragmentAdapter rows = new ReviewOrderFragmentAdapter(RuntimeEnvironment.getApplication(), lines, offers);
		View row = rows.getView(0, null, null);
		assertEquals("Discount : Rs. 399", ((TextView) row.findViewById(R.id.subTotalDiscount)).getText().toString());
		// the row is used again for the line with no offer
		row = rows.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.subTotalDiscount)).getText().toString());
	}

	@Test
	public void emvantagePlacesOnlyAPaidOrder() throws Exception {
		customer();
		address("4 Park Street", "Maharashtra", "true", "true");
		// One unit of 101, with one saved address as both defaults.
		CheckOutAddresFragment address = checkout("[{\"product_id\":\"101\",\"qty\":1}]");
		AppRun.waitFor(() -> address.addressOneEdit.length() > 0);
		address.emailAddressEdit.setText(email);
		// Same unpaid-then-paid sequence as the first gateway, with this gateway's own failure
		// text and payment method.
		payAndPlace(review(next(address), R.id.emvantage), "Transaction Not Paid", "EmvantageGateway");
	}

	@Test
	public void pendingOrderIsPlacedAtTheNextStart() throws Exception {
		customer();
		login("[{\"product_id\":\"101\",\"qty\":1}]");
		// Saved before the restart so the test can show the quote stays open while offline.
		String quote = prefs.getQuoteID();
		// paid through Emvantage but not placed: EmvantageActivity leaves _orderStatus false (PaymentScreensTest)
		prefs.setOrderStatus(false);
		// the next start, its background work done step by step
		List<Runnable> tasks = new ArrayList<>();
		// Splash tasks are queued and run by AppRun.work, so the network can be cut between the
		// session work and the order.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AppRun.work(tasks);
		// the session is open; the network drops before the order goes
		ConnectivityManager network = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		// With no connection the pending order is not placed; a dialog asks about it and the quote
		// stays open.
		AppRun.work(tasks);
		AlertDialog pending = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your Previous Order is Pending ! ", shadowOf(pending).getTitle());
		assertEquals(quote, openQuote());
		shadowOf(network).setActiveNetworkInfo(online);
		// The positive button retries with the network back; each poll drains the queue until the
		// splash finishes.
		pending.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> {
			AppRun.work(tasks);
			return splash.isFinishing();
		});
		assertEquals("Your Order Placed Successfully!", ShadowToast.getTextOfLatestToast());
		// After placing the order the splash moves on to the home screen.
		assertEquals(ProductHomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs.getOrderStatus());
		assertEquals("", prefs.getQuoteID());
		// The customer's order list gives the increment_id used to fetch that order's payment
		// method.
		JSONObject orders = soap(MagentoWebServices.getCustomerOrderList(prefs.getSessionID(), customer), "salesOrderList").getJSONObject("result");
		assertEquals("EmvantageGateway", field(order(field(orders, "item", "increment_id")), "payment", "method"));
	}
}
