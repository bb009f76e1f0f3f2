/*
 * Exercises the account dashboard's orders list, order detail and address book, each time for a
 * customer created fresh on the shop back end. Orders are placed directly through the JSON API
 * (create a quote, move lines in, set addresses, place the order), and addresses are added through
 * the app's SOAP helper. The screens therefore show data the app did not enter itself. The open
 * helper logs in through the drawer only while its entry still reads Login, then opens the
 * dashboard and one of its tiles. The turn tests hold AsyncTask work in a list so the activity can
 * be recreated while a request is pending.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;

/** Jobs 18, 19 and 23-26: a fresh customer's orders and address book, from the drawer's "Account" dashboard. */
@RunWith(ShopTestRunner.class)
public class OrdersAddressBookTest {

	/**
	 * Set by newCustomer, which every test calls first; session, email and customerId are then
	 * reused by logIn, addAddress and the back-end checks.
	 */
	private ProductHomeScreen home;
	private String session, email, customerId;

	/** The home screen, and a new customer made on the back end the way RegisterActivity makes one. */
	private void newCustomer() throws Exception {
		home = AppRun.startHome();
		session = MagentoWebServices.loginSessionId("mobileuser", "YOUR_API_KEY");
		email = "c" + System.nanoTime() + "@mail.example";
		// The SOAP reply arrives as nested JSON, and the new customer's ID is the content under
		// customerCustomerCreateResponse and then result.
		customerId = content(MagentoWebServices.createCustomer(session, email, "Ravi", "Iyer", "secret1"), "customerCustomerCreate", "result");
	}

	/**
	 * Walks down the envelope, the body and the method's Response element to one child's content
	 * text; a missing level makes getJSONObject throw, which fails the test.
	 */
	private static String content(JSONObject soap, String method, String key) throws Exception {
		return soap.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:" + method + "Response")
				.getJSONObject(key).getString("content");
	}

	/** An order of the customer's, placed through the JSON API the app uses: quote, lines, addresses, placeorder. */
	private String placeOrder(String lines) throws Exception {
		// Creates a quote for the customer, whose Shopping_Cart field is the quote ID; the
		// following calls fill it and place it in the same order the app uses.
		String quote = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.store.example/shop/shoppingcart?quote_id=0&customer_id="
				+ customerId + "&action=create")).getString("Shopping_Cart");
		get("/shop/moveguestdata?product=", "{\"cart_product\":[" + lines + "],\"quote\":{\"quote_id\":" + quote + "}}");
		get("/shop/customeraddress?customer=", "{\"customer\":{\"billing\":" + ADDRESS.replace("NAME", "Ravi")
				+ ",\"shipping\":" + ADDRESS.replace("NAME", "Meena").replace("4 Hill Road", "9 Lake View").replace("Nashik", "Thane")
				+ ",\"quote\":{\"quote\":" + quote + "}}}");
		// The reply's string field is the new order's ID, as the orders list and detail screens
		// show it.
		return new JSONObject(get("/shop/placeorder?order=", "{\"order_detail\":{\"payment_method\":\"cashondelivery\",\"quote_id\":"
				+ quote + ",\"shipping_method\":\"freeshipping_freeshipping\"}}")).getString("string");
	}

	/**
	 * Billing and shipping come from this one template, with NAME replaced and, for shipping, the
	 * street and city too, so the two addresses differ only in those fields.
	 */
	private static final String ADDRESS = "{\"first_name\":\"NAME\",\"last_name\":\"Iyer\",\"company\":\"Iyer Farms\",\"street\":\"4 Hill Road\","
			+ "\"city\":\"Nashik\",\"region\":\"Maharashtra\",\"postcode\":\"422001\",\"country_id\":\"IN\",\"telephone\":\"9811111111\"}";

	private static String get(String path, String json) throws Exception {
		// The JSON is URL-encoded and appended straight after the path, which ends in its query
		// parameter name.
		return AppAsyncReqUtil.readHttpResp("http://api1.shop.example" + path + URLEncoder.encode(json, "UTF-8"));
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as fragment transactions posted by
		// clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in from the drawer (first time), then drawer "Account" and a tile of DashBoardScreenFragment. */
	private Fragment open(int tile, String tag) throws Exception {
		// The drawer entry reads Login until a login succeeds and Account afterwards, so later
		// calls skip logging in.
		if (ProductHomeScreen.loginDetails.getText().toString().equals("Login")) {
			logIn();
		}
		// Once a customer is logged in, the same drawer entry opens DashBoardScreenFragment.
		ProductHomeScreen.loginDetails.performClick();
		idle();
		home.getSupportFragmentManager().findFragmentByTag("DashBoardScreenFragment").getView().findViewById(tile).performClick();
		idle();
		return home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void logIn() throws Exception {
		ProductHomeScreen.loginDetails.performClick();
		// The drawer click started the login screen for a result, and AppRun.logIn completes it
		// with this customer's credentials.
		AppRun.logIn(home, shadowOf(home).getNextStartedActivityForResult(), email, "secret1");
		// the guest-cart merge it starts ends before the test goes on
		AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** An address of the customer's, saved on the back end by the app's own SOAP call. */
	private void addAddress(String company, String fax, String street, String city, String billing, String shipping) throws Exception {
		MagentoWebServices.addCustomerAddress(session, customerId, "Ravi", "Iyer", company, "9811111111", fax, street, city, "422001",
				"Maharashtra", "India", billing, shipping);
	}

	/** The address book's list once it shows n cards, the first one holding the given text. */
	private ListView cards(int n, String first) throws Exception {
		// The fragment is looked up once, but its view is read again on every poll because it may
		// not exist yet.
		Fragment book = home.getSupportFragmentManager().findFragmentByTag("AddressBookFragment");
		Callable<ListView> list = () -> (ListView) book.getView().findViewById(R.id.addressList);
		// Waiting on both the count and the first card's text ends the wait only on a list that
		// holds the expected data.
		AppRun.waitFor(() -> book.getView() != null && list.call().getAdapter() != null && list.call().getAdapter().getCount() == n
				&& card(list.call(), 0).contains(first));
		return list.call();
	}

	private static String card(ListView list, int i) {
		return text(row(list, i), R.id.defaultAddressText);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int i) {
		// Builds the row from the adapter with no convertView, so it works for rows that are not
		// on screen.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void ordersListShowsEachOrderOrTheEmptyMessage() throws Exception {
		newCustomer();
		Fragment orders = open(R.id.myOrdersLayout, "OrdersListFragment");
		// A new customer has no orders, so the empty message is the first state shown.
		AppRun.waitFor(() -> orders.getView().findViewById(R.id.emptylist).getVisibility() == View.VISIBLE);
		assertEquals("You have placed no orders.", text(orders.getView(), R.id.emptylist));

		String first = placeOrder("{\"product_id\":\"401\",\"qty\":1}");
		String second = placeOrder("{\"product_id\":\"101\",\"qty\":1},{\"product_id\":\"401\",\"qty\":2}");
		// Reopens the tile so the list reloads now that both orders exist; the lookups below still
		// go through the fragment found on the first open.
		open(R.id.myOrdersLayout, "OrdersListFragment");
		ListView list = (ListView) orders.getView().findViewById(R.id.orderList);
		AppRun.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, orders.getView().findViewById(R.id.emptylist).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// salesOrderList's order, which the code keeps
		View row = row(list, 1);
		assertEquals(Arrays.asList(first, second), Arrays.asList(text(row(list, 0), R.id.orderId), text(row, R.id.orderId)));
		assertTrue(text(row, R.id.orderDate).matches("Date :  \\d{4}-\\d\\d-\\d\\d"));
		// The ship-to name comes from the shipping address, which placeOrder gives a different
		// first name from the billing one.
		assertEquals("Ship To :  Meena Iyer", text(row, R.id.shipTO));
		// The second order holds product 101 at 3990 plus two lines at 2100 each: 3990 + 4200 =
		// 8190.
		assertEquals("Price :  8190.0 Rs.", text(row, R.id.orderPrice));
		assertEquals("Order Status : pending", text(row, R.id.orderStatus));
	}

	@Test
	public void orderDetailShowsEveryItemTheTotalsAndBothAddresses() throws Exception {
		newCustomer();
		String order = placeOrder("{\"product_id\":\"101\",\"qty\":1},{\"product_id\":\"401\",\"qty\":2}");
		Fragment orders = open(R.id.myOrdersLayout, "OrdersListFragment");
		ListView list = (ListView) orders.getView().findViewById(R.id.orderList);
		AppRun.waitFor(() -> list.getAdapter() != null);
		// The customer has only one order, so row 0 is that order.
		row(list, 0).findViewById(R.id.viewProduct).performClick();
		idle();
		Fragment detail = home.getSupportFragmentManager().findFragmentByTag("OrderDetailFragment");
		View view = detail.getView();
		ListView items = (ListView) view.findViewById(R.id.orderDetailItemsList);
		AppRun.waitFor(() -> items.getAdapter() != null);
		assertEquals(order, text(view, R.id.orderIdText));
		assertEquals("Status : new", text(view, R.id.orderStatus));
		assertEquals(2, items.getAdapter().getCount());
		View line = row(items, 1);
		assertEquals(Arrays.asList("Aqualift Monoblock 0.5 HP", "Aqualift Control Panel"),
				Arrays.asList(text(row(items, 0), R.id.productName), text(line, R.id.productName)));
		assertEquals(Arrays.asList("2.0", "2100.0", "4200.0"),
				Arrays.asList(text(line, R.id.productQty), text(line, R.id.productPrice), text(line, R.id.productSubTotal)));
		// placeOrder chose free shipping, so shipping is 0.0 and the grand total is the sum of the
		// items.
		assertEquals("0.0", text(view, R.id.shippingHandlingText));
		assertEquals("8190.0", text(view, R.id.grandTotalText));
		// The fax line is shown even though the address has no fax.
		assertEquals("Meena Iyer\nIyer Farms\n9 Lake View\nThane ,Maharashtra,422001\nIN\nTel : 9811111111\nFax : ",
				text(view, R.id.shipingAdressText));
		assertTrue(text(view, R.id.billingAdressText).startsWith("Ravi Iyer\nIyer Farms\n4 Hill Road\nNashik ,"));
	}

	@Test
	public void ordersListAndDetailOutliveTurnsWhileLoading() throws Exception {
		newCustomer();
		placeOrder("{\"product_id\":\"401\",\"qty\":1}");
		logIn();
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		open(R.id.myOrdersLayout, "OrdersListFragment");
		// The activity is recreated while the orders request is still held in tasks.
		home = AppRun.turnBeforeResult(tasks);
		Fragment orders = open(R.id.myOrdersLayout, "OrdersListFragment");
		ListView list = (ListView) orders.getView().findViewById(R.id.orderList);
		// Each poll first hands the held tasks to AppRun.work, so requests from both before and
		// after the turn can complete.
		AppRun.waitFor(() -> AppRun.work(tasks) && list.getAdapter() != null);
		row(list, 0).findViewById(R.id.viewProduct).performClick();
		idle();
		// A second turn while the order detail loads; the test passes if neither turn throws.
		home = AppRun.turnBeforeResult(tasks);
	}

	@Test
	public void addressBookSplitsDefaultBillingDefaultShippingAndOthers() throws Exception {
		newCustomer();
		// Three addresses, one default billing, one default shipping and one neither, so each of
		// the three card roles is filled.
		addAddress("Iyer Farms", "0253111111", "4 Hill Road", "Nashik", "true", "false");
		addAddress("", "", "9 Lake View", "Thane", "false", "true");
		addAddress("", "", "2 Temple Street", "Pune", "false", "false");
		open(R.id.addressBookLayout, "AddressBookFragment");
		// The cards come in the order billing, shipping, others, whatever order the addresses were
		// added in.
		ListView list = cards(3, "4 Hill Road");
		String[] roles = {"Billing Address", "Shipping Address", "Other Addresses"};
		String[] streets = {"4 Hill Road\nNashik ,Maharashtra ,422001", "9 Lake View\nThane ,", "2 Temple Street\nPune ,"};
		for (int i = 0; i < 3; i++) {
			assertTrue(card(list, i), card(list, i).startsWith(roles[i]) && card(list, i).contains(streets[i]));
		}
		// The default billing card shows the full address, with the country as India and the fax
		// value after "Fax :".
		assertTrue(card(list, 0).endsWith("Iyer Farms\n4 Hill Road\nNashik ,Maharashtra ,422001\nIndia\nTel : 9811111111\nFax :0253111111"));
		// company and fax are the first address's only
		for (int i = 1; i < 3; i++) {
			assertFalse(card(list, i), card(list, i).contains("Iyer Farms") || card(list, i).contains("Fax"));
		}
	}

	@Test
	public void addAddressAsksForEachRequiredFieldThenSavesIt() throws Exception {
		newCustomer();
		Fragment book = open(R.id.addressBookLayout, "AddressBookFragment");
		// A customer with no addresses gets this toast instead of cards.
		AppRun.waitFor(() -> "No Address Details Found !".equals(ShadowToast.getTextOfLatestToast()));
		book.getView().findViewById(R.id.addNewAddress).performClick();
		idle();
		View form = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// The new-address form starts with the customer's first name filled in.
		assertEquals("Ravi", ((EditText) form.findViewById(R.id.editaddress_fname)).getText().toString());
		String[] fields = {"9822222222", "7 River Road", "Nashik", "422002"};
		int[] ids = {R.id.editaddress_phone, R.id.editaddress_street, R.id.editaddress_city, R.id.editaddress_zip};
		String[] messages = {"Please fill Telephone field!", "Please fill Address field!", "Please fill City field!", "Please fill Zip/Postal Code field!"};
		// Each save is refused with the message for the first empty required field, and filling
		// that field moves the refusal to the next one, so the arrays must stay in this order.
		for (int i = 0; i < 4; i++) {
			form.findViewById(R.id.saveBtn).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		Spinner state = (Spinner) form.findViewById(R.id.editaddress_state);
		// Picks the state by its index in the states array resource.
		state.setSelection(Arrays.asList(home.getResources().getStringArray(R.array.states)).indexOf("Maharashtra"));
		((EditText) form.findViewById(R.id.editaddress_street2)).setText("Near Bus Stand");
		form.findViewById(R.id.saveBtn).performClick();
		// one address is shown as both billing and shipping
		ListView list = cards(2, "7 River Road Near Bus Stand\nNashik ,Maharashtra ,422002\nIndia\nTel : 9822222222");
		assertTrue(card(list, 1).startsWith("Shipping Address") && card(list, 1).contains("7 River Road"));
		// both street lines reached the back end
		assertEquals("7 River Road\nNear Bus Stand", MagentoWebServices.getCustomerAddresses(session, customerId).getJSONObject("SOAP-ENV:Envelope")
				.getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerAddressListResponse").getJSONObject("result")
				.getJSONObject("item").getJSONObject("street").getString("content"));
	}

	@Test
	public void addressBookOutlivesTurnsWhileLoadingAndSaving() throws Exception {
		newCustomer();
		logIn();
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		open(R.id.addressBookLayout, "AddressBookFragment");
		// The screen turns with the address-list request still held.
		home = AppRun.turnBeforeResult(tasks);
		AppRun.waitFor(() -> AppRun.work(tasks) && "No Address Details Found !".equals(ShadowToast.getTextOfLatestToast()));
		home.getSupportFragmentManager().findFragmentByTag("AddressBookFragment").getView().findViewById(R.id.addNewAddress).performClick();
		idle();
		View form = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		int[] ids = {R.id.editaddress_phone, R.id.editaddress_street, R.id.editaddress_city, R.id.editaddress_zip};
		String[] fields = {"9822222222", "7 River Road", "Nashik", "422002"};
		for (int i = 0; i < 4; i++) {
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		form.findViewById(R.id.saveBtn).performClick();
		// The screen turns with the save still held; the back-end check below shows whether the
		// save survived the turn.
		home = AppRun.turnBeforeResult(tasks);
		assertTrue(MagentoWebServices.getCustomerAddresses(session, customerId).toString().contains("7 River Road"));
	}

	@Test
	public void editAddressChangesItAndKeepsItsDefaultRole() throws Exception {
		newCustomer();
		addAddress("Iyer Farms", "", "4 Hill Road", "Nashik", "true", "false");
		addAddress("", "", "2 Temple Street", "Pune", "false", "false");
		open(R.id.addressBookLayout, "AddressBookFragment");
		// Opens the edit form from the first card, the default billing address.
		row(cards(2, "4 Hill Road"), 0).findViewById(R.id.editAddress).performClick();
		idle();
		View form = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		EditText street = (EditText) form.findViewById(R.id.editaddress_street);
		assertEquals("4 Hill Road", street.getText().toString());
		street.setText("5 Hill Road");
		form.findViewById(R.id.saveBtn).performClick();
		ListView list = cards(2, "5 Hill Road\nNashik");
		// Editing keeps the address's default-billing role and leaves the other card as it was.
		assertTrue(card(list, 0).startsWith("Billing Address"));
		assertTrue(card(list, 1).startsWith("Other Addresses") && card(list, 1).contains("2 Temple Street"));
	}

	@Test
	public void deleteAddressRefusesDefaultsAndRemovesAnother() throws Exception {
		newCustomer();
		// One address that is both default billing and default shipping shows as two cards, so
		// there are three cards in all.
		addAddress("Iyer Farms", "", "4 Hill Road", "Nashik", "true", "true");
		addAddress("", "", "2 Temple Street", "Pune", "false", "false");
		open(R.id.addressBookLayout, "AddressBookFragment");
		ListView list = cards(3, "4 Hill Road");
		// Row 0 is a default card, so delete is refused with a toast and no dialog.
		row(list, 0).findViewById(R.id.deleteAddress).performClick();
		assertEquals("You can't Delete Default Addresses!", ShadowToast.getTextOfLatestToast());
		// Row 2 is the non-default address, and its delete asks for confirmation first.
		row(list, 2).findViewById(R.id.deleteAddress).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this address?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list drops to two cards after the confirmed delete.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
		// the back end's list, opened again
		open(R.id.addressBookLayout, "AddressBookFragment");
		// After reopening, the second card is the shipping view of the default address, not the
		// deleted one.
		assertFalse(card(cards(2, "4 Hill Road"), 1).contains("2 Temple Street"));
	}
}
