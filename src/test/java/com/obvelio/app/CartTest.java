/*
 * Drives the cart screen end to end under Robolectric. Each test starts the home screen with a
 * fresh device id, then fills a cart in one of two ways: as a guest through a product description,
 * or as a back-end customer whose quote is seeded over HTTP and SOAP. It then opens the cart
 * fragment and taps row controls. Assertions compare three readings of the same cart: the shown
 * rows, the back end's quote via lines(), and the app's local SQLite rows via localQuantities(),
 * the last two both in 'id:qty' form. The fields must be filled in order, by start(), then
 * newCustomer() or a guest add, then openCart(), before the helpers that read them run.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.jaldeza.apps.adapter.ProductShoppingCartAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import shopstub.ShopServer;

/** Job 11: the cart (lines, quantity up/down against the stock, remove, open a line's product, badge), guest and customer. */
@RunWith(ShopTestRunner.class)
public class CartTest {

	/**
	 * Set by start(); every helper looks up views, fragments and the shadowed activity through it.
	 */
	private ProductHomeScreen home;
	private SaveSharedPrefenceSettings prefs;
	/**
	 * Only valid after openCart(); tap() and shown() index its laid-out children, so rows must
	 * already be visible.
	 */
	private ListView list;
	/**
	 * Filled by newCustomer(): the login e-mail that logIn() reuses and the back-end quote id that
	 * lines() reads.
	 */
	private String email, quote;

	private static String api(String path) throws Exception {
		// Blocking GET against the shop API; callers parse the reply body as JSON.
		return AppAsyncReqUtil.readHttpResp("https://api1.shop.example/shop/" + path);
	}

	/** The back end's lines of a quote, "id:qty" each. */
	private static String lines(String quote) throws Exception {
		// optJSONArray gives null for a missing key, so a quote with no lines yields an empty
		// string rather than an exception.
		JSONArray info = new JSONObject(api("quoteproduct?quote_id=" + quote)).optJSONArray("Product_Info");
		String s = "";
		for (int i = 0; info != null && i < info.length(); i++) {
			JSONObject p = info.getJSONObject(i);
			// Each line is appended with a trailing space that trim() removes, so two lines read
			// like '401:1 101:1' in back-end order.
			s += p.getString("product_id") + ":" + p.getString("product_quantity") + " ";
		}
		return s.trim();
	}

	private void start() throws Exception {
		// A nanoTime-based device id keeps each test's guest cart apart; it is written before
		// startHome() so it is in place when the home screen starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("deviceid", "35" + System.nanoTime()).commit();
		home = AppRun.startHome();
		prefs = SaveSharedPrefenceSettings.getInstance(home);
	}

	/** The first best seller's (Aqualift Monoblock 0.5 HP, 101) description, once its stock is known. */
	private View openFirstBestSeller() throws Exception {
		HorizontalListView best = (HorizontalListView) home.findViewById(R.id.bestSellingDomestic1);
		// The best-seller strip fills asynchronously; its adapter is null until then.
		AppRun.waitFor(() -> best.getAdapter() != null);
		best.getAdapter().getView(0, null, best).findViewById(R.id.rel11).performClick();
		// Idling the main looper commits the pending fragment transaction so the description can
		// be found by tag.
		shadowOf(Looper.getMainLooper()).idle();
		View desc = home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment").getView();
		// Returns only once the stock label reads 'In Stock', so later taps act on a product whose
		// stock is loaded.
		AppRun.waitFor(() -> "In Stock".equals(((TextView) desc.findViewById(R.id.stockInOut)).getText().toString()));
		return desc;
	}

	/** Guest: Add to Cart on the first best seller's description. */
	private void addFirstBestSeller() throws Exception {
		openFirstBestSeller().findViewById(R.id.rellCart).performClick();
	}

	/** A new customer on the back end whose quote holds the given lines (id, qty, ...); returns the id. */
	private String newCustomer(String... lines) throws Exception {
		// A nanoTime-based address gives each run a customer the back end has not seen before.
		email = "c" + System.nanoTime() + "@mail.example";
		// The new customer id is the content of the SOAP create reply's result, under envelope and
		// body.
		String id = MagentoWebServices.createCustomer(prefs.getSessionID(), email, "Ravi", "Kumar", "secret9")
				.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body")
				.getJSONObject("ns1:customerCustomerCreateResponse").getJSONObject("result").get("content").toString();
		// Quote 0 with action=create returns the customer's quote id under Shopping_Cart; the
		// removal test repeats this call to see whether a new quote was made.
		quote = new JSONObject(api("shoppingcart?quote_id=0&customer_id=" + id + "&action=create")).get("Shopping_Cart").toString();
		// Arguments are read pairwise (id, quantity), so an odd count would index past the end on
		// the last pair.
		for (int i = 0; i < lines.length; i += 2) {
			MagentoWebServices.addProductToCart(prefs.getSessionID(), quote, lines[i], "", lines[i + 1]);
		}
		return id;
	}

	/** Logs in from the drawer as a new customer holding the lines; the home screen then loads the cart. */
	private String customerWithCart(String... lines) throws Exception {
		String id = newCustomer(lines);
		ProductHomeScreen.loginDetails.performClick();
		logIn(shadowOf(home).getNextStartedActivityForResult());
		// Login is treated as done once the cart count equals the number of pairs, e.g. two pairs
		// give a count of 2.
		AppRun.waitFor(() -> prefs.getCartCount() == lines.length / 2);
		return id;
	}

	private void logIn(IntentForResult login) throws Exception {
		AppRun.logIn(home, login, email, "secret9");
	}

	private void openCart(int rows) throws Exception {
		// The badge opens the cart; idling commits the transaction before the 'CartProduct' tag is
		// looked up.
		ProductHomeScreen.badgeCount.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) home.getSupportFragmentManager().findFragmentByTag("CartProduct").getView().findViewById(R.id.cartList);
		// Waits on child views, not the adapter count, because tap() and shown() use getChildAt.
		AppRun.waitFor(() -> list.getChildCount() == rows);
	}

	/** Taps a view of a shown cart row, waits for its task's progress dialog to close and the list to settle. */
	private void tap(int row, int id) throws Exception {
		list.getChildAt(row).findViewById(id).performClick();
		// Done when no dialog was ever shown or the newest one is closed, which also covers taps
		// that open no progress dialog.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private String localQuantities() {
		// Reads the cart the app keeps on the device, through the app's own SQLite helper.
		SqlDatabase db = new SqlDatabase(home).open();
		Cursor c = db.getLocalCartDetails();
		String s = "";
		for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) {
			// Each row becomes two columns joined by ':', matching the 'id:qty' strings lines()
			// builds, so local and back-end carts compare alike.
			s += c.getString(16) + ":" + c.getString(8) + " ";
		}
		c.close();
		db.close();
		return s.trim();
	}

	@Test
	public void guestCartListsLinesAndLoginFromCheckoutMergesThem() throws Exception {
		start();
		addFirstBestSeller();
		// A single guest add already shows a badge of 1 before the cart is opened.
		assertEquals("1", ProductHomeScreen.badgeView.getText().toString());
		openCart(1);
		assertEquals("Aqualift Monoblock 0.5 HP", shown(0, R.id.cartProductName));
		assertEquals("1", shown(0, R.id.cartTxt));
		assertEquals("Rs. 3990.00", shown(0, R.id.totalMrpText));

		// a returning customer whose back-end cart already holds a control panel
		newCustomer("401", "1");
		// As a guest, Proceed to checkout starts the login screen for a result instead of the
		// address step.
		home.getSupportFragmentManager().findFragmentByTag("CartProduct").getView().findViewById(R.id.proceedCheckout).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(6, login.requestCode);
		logIn(login);
		AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CheckOutAddresFragment);
		// After login the merged cart holds both lines, the back end's first, while the local
		// guest rows are emptied.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("401:1 101:1", lines(quote));
		assertEquals("", localQuantities());
		assertEquals(2, prefs.getCartCount());
	}

	@Test
	public void guestUpDownAndRemoveChangeTheLocalCart() throws Exception {
		start();
		addFirstBestSeller();
		openCart(1);
		// One step up on a single line doubles its total, 3990 x 2 = 7980.00, and the local row
		// follows.
		tap(0, R.id.arrowUP);
		assertEquals("2", shown(0, R.id.cartTxt));
		assertEquals("Rs. 7980.00", shown(0, R.id.totalMrpText));
		assertEquals("101:2", localQuantities());
		tap(0, R.id.arrowDOWN);
		assertEquals("1", shown(0, R.id.cartTxt));
		assertEquals("101:1", localQuantities());
		// Removing the only line empties the list, the local table and the cart count together.
		tap(0, R.id.removeProduct);
		assertEquals("Removed Successfully...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", localQuantities());
		assertEquals(0, prefs.getCartCount());
	}

	/** Opens the cart offline: the retry panel; returns the cart's view. */
	private View openCartOffline(ConnectivityManager network) {
		// A null active network makes the app see no connection, so the cart shows its retry panel
		// instead of rows.
		shadowOf(network).setActiveNetworkInfo(null);
		ProductHomeScreen.badgeCount.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View cart = home.getSupportFragmentManager().findFragmentByTag("CartProduct").getView();
		assertTrue(cart.findViewById(R.id.visiBle).isShown());
		return cart;
	}

	@Test
	public void guestCartOpenedOfflineRetriesOnceOnline() throws Exception {
		start();
		addFirstBestSeller();
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// no quote (as after an order): Retry asks for one, and the connection drops before it goes
		prefs.saveQuoteID("");
		View cart = openCartOffline(network);
		List<Runnable> tasks = new ArrayList<>();
		// Background tasks are queued instead of run, so the network can be switched off between
		// the Retry tap and the task running.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		shadowOf(network).setActiveNetworkInfo(online);
		cart.findViewById(R.id.retry).performClick();
		shadowOf(network).setActiveNetworkInfo(null);
		// AppRun.work runs the queued tasks; with the connection gone again the panel must still
		// be shown.
		AppRun.work(tasks);
		assertTrue(cart.findViewById(R.id.visiBle).isShown());
		shadowOf(network).setActiveNetworkInfo(online);
		cart.findViewById(R.id.retry).performClick();
		ListView lines = (ListView) cart.findViewById(R.id.cartList);
		// Keeps draining the queue until a quote id is stored and the single guest line is laid
		// out.
		AppRun.waitFor(() -> AppRun.work(tasks) && !prefs.getQuoteID().isEmpty() && lines.getChildCount() == 1);

		// now with a quote: Retry shows the local lines
		home.onBackPressed();
		View again = openCartOffline(network);
		shadowOf(network).setActiveNetworkInfo(online);
		again.findViewById(R.id.retry).performClick();
		// The same queue is drained; one row again shows the guest line survived the earlier
		// retries.
		AppRun.waitFor(() -> AppRun.work(tasks) && ((ListView) again.findViewById(R.id.cartList)).getChildCount() == 1);
	}

	@Test
	public void customerUpToTheStockDownAndRemoveLastDropsTheQuote() throws Exception {
		start();
		// Cleared first so the closing check sees only requests made during this test.
		ShopServer.plainRequests.clear();
		String id = customerWithCart("501", "3", "401", "1");
		assertEquals("2", ProductHomeScreen.badgeView.getText().toString());
		assertEquals(quote, prefs.getQuoteID());
		openCart(2);
		assertEquals("Hydra Borewell Combo", shown(0, R.id.cartProductName));
		// Three units at 12000.00 each give the line total 36000.00.
		assertEquals("Rs. 36000.00", shown(0, R.id.totalMrpText));
		// the stand-in holds 4 of product 501
		tap(0, R.id.arrowUP);
		assertEquals("4", shown(0, R.id.cartTxt));
		assertEquals("501:4 401:1", lines(quote));
		tap(0, R.id.arrowUP);
		// The refused step leaves both the shown quantity and the back-end quote at 4.
		assertEquals("Out of Stock", ShadowToast.getTextOfLatestToast());
		assertEquals("4", shown(0, R.id.cartTxt));
		assertEquals("501:4 401:1", lines(quote));
		tap(0, R.id.arrowDOWN);
		assertEquals("3", shown(0, R.id.cartTxt));
		assertEquals("501:3 401:1", lines(quote));

		// After the first line goes, the other line moves to row 0, so the next remove also taps
		// row 0.
		tap(0, R.id.removeProduct);
		assertEquals("401:1", lines(quote));
		assertEquals(1, prefs.getCartCount());
		tap(0, R.id.removeProduct);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, prefs.getCartCount());
		// the quote is gone on the back end, and the app holds none
		assertFalse(quote.equals(new JSONObject(api("shoppingcart?quote_id=0&customer_id=" + id + "&action=create")).get("Shopping_Cart").toString()));
		assertEquals("", prefs.getQuoteID());
		// the cart's calls went over TLS
		assertEquals("[]", ShopServer.plainRequests.toString());
	}

	@Test
	public void tappingALineOpensItsProduct() throws Exception {
		start();
		customerWithCart("202", "1");
		// a best seller's description is open under the cart
		openFirstBestSeller();
		openCart(1);
		// Tapping the name puts the line's own product into content_frame in place of the best
		// seller opened earlier.
		tap(0, R.id.cartProductName);
		DescriptionFragment desc = (DescriptionFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The label reads 'Stock Availability' until the stock lookup returns; waiting on that
		// avoids reading it mid-load.
		AppRun.waitFor(() -> !"Stock Availability".equals(((TextView) desc.getView().findViewById(R.id.stockInOut)).getText().toString()));
		assertEquals("FF-OW-50", desc.getArguments().getString("sku"));
		assertEquals("In Stock", ((TextView) desc.getView().findViewById(R.id.stockInOut)).getText().toString());
	}

	@Test
	public void lineTotalIsPriceTimesQuantity() throws Exception {
		// Built without an activity: the adapter gets the application context and null for its
		// last three arguments, and only the line total text is checked.
		List<CartProducts> lines = new ArrayList<CartProducts>();
		// Prices cover a 'Rs.' prefix with a thousands comma, a plain number, and an unparsable
		// 'NA'.
		for (String[] l : new String[][] {{"Rs.1,250.50", "2"}, {"3990", "3"}, {"NA", "1"}}) {
			CartProducts p = new CartProducts();
			p.product_upay = l[0];
			p.product_quantity = l[1];
			lines.add(p);
		}
		ProductShoppingCartAdapter rows = new ProductShoppingCartAdapter(RuntimeEnvironment.getApplication(), lines, null, null, null);
		// 1,250.50 x 2 = 2501.00 once the prefix and comma are dropped; 3990 x 3 = 11970.00; for
		// 'NA' only the 'Rs. ' prefix is left.
		String[] totals = {"Rs. 2501.00", "Rs. 11970.00", "Rs. "};
		for (int i = 0; i < 3; i++) {
			assertEquals(totals[i], ((TextView) rows.getView(i, null, null).findViewById(R.id.totalMrpText)).getText().toString());
		}
	}
}
