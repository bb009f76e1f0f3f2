/*
 * Exercises the app's SOAP client MagentoWebServices against ShopServer. It reads each reply as
 * the JSON envelope the client returns and walks the nested keys the app itself reads. One test
 * logs in, checks the category tree and shows how faults come back. The other runs a customer
 * through a fixed order: create and find the customer, edit the address book, fill a cart over the
 * plain HTTP shop endpoints, place an order and read it back. Ids from earlier replies feed later
 * calls, so the order of the statements matters.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

import shopstub.ShopServer;

/** MagentoWebServices against the stand-in back end, read along the key paths the app walks. */
@RunWith(ShopTestRunner.class)
public class MagentoWebServicesTest {

	/**
	 * Runs once before both tests, which need the server up for every call.
	 */
	@BeforeClass
	public static void startServer() {
		ShopServer.start();
	}

	/**
	 * Walks envelope, then body, then the method's response element; optJSONObject gives null when
	 * the body holds no such element, as on a fault, while getJSONObject throws if the envelope or
	 * body itself is missing.
	 */
	private static JSONObject response(JSONObject envelope, String method) throws Exception {
		return envelope.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").optJSONObject("ns1:" + method + "Response");
	}

	/**
	 * Each XML element arrives as an object with its text under content, so a missing field throws
	 * here instead of giving null.
	 */
	private static String content(JSONObject o, String field) throws Exception {
		return o.getJSONObject(field).getString("content");
	}

	@Test
	public void sessionAndCategoryTree() throws Exception {
		// The session id from login is passed to every later call in this test.
		String session = MagentoWebServices.loginSessionId("mobileuser", "YOUR_API_KEY");
		// Goes from the root category's one child down to that child's children, read as an array,
		// so more than one group is expected.
		JSONArray groups = response(MagentoWebServices.categoryDetails(session), "catalogCategoryTree").getJSONObject("tree")
				.getJSONObject("children").getJSONObject("item").getJSONObject("children").getJSONArray("item");
		assertEquals("Domestic Pumps", content(groups.getJSONObject(0), "name"));
		// Every group must have at least one child category.
		for (int i = 0; i < groups.length(); i++) {
			assertTrue(groups.getJSONObject(i).getJSONObject("children").has("item"));
		}
		// an unknown session is a fault, so the app gets no response element
		assertNull(response(MagentoWebServices.getCustomerAddresses("nosuchsession", "1"), "customerAddressList"));
		// a fault instead of a session (the stand-in has no startSession) is no session, not the last one
		assertNull(MagentoWebServices.startSessionId());
	}

	@Test
	public void customerAddressBookCartAndOrders() throws Exception {
		String session = MagentoWebServices.loginSessionId("mobileuser", "YOUR_API_KEY");
		// nanoTime makes the e-mail new on each run, since a second create with the same e-mail is
		// refused, as the next call shows.
		String email = "user" + System.nanoTime() + "@mail.example";
		// The new customer's id, reused below for lookups, addresses, the cart and orders.
		String id = content(response(MagentoWebServices.createCustomer(session, email, "Ravi", "Kumar", "secret9"), "customerCustomerCreate"), "result");
		assertNull(response(MagentoWebServices.createCustomer(session, email, "Ravi", "Kumar", "secret9"), "customerCustomerCreate"));
		// A single match arrives as one object under item, not as an array.
		JSONObject customer = response(MagentoWebServices.getCustomerId(session, email), "customerCustomerList").getJSONObject("storeView").getJSONObject("item");
		assertEquals(id, content(customer, "customer_id"));
		// The stored hash must verify against the plain password given at creation.
		assertEquals("Correct", new PasswordVerification().verify_password(content(customer, "password_hash"), "secret9"));
		// Customer id 0 matches nobody, so storeView has no item at all.
		assertFalse(response(MagentoWebServices.getCustomerData(session, "0"), "customerCustomerList").getJSONObject("storeView").has("item"));

		// the app sends empty fax and company: left out of the list, which also derives region_id and keeps one default
		String first = content(response(MagentoWebServices.addCustomerAddress(session, id, "Ravi", "Kumar", "", "9811111111", "",
				"2 Anna Salai", "Chennai", "600002", "Tamil Nadu", "India", "true", "true"), "customerAddressCreate"), "result");
		// After this second address the first entry loses default billing but keeps default
		// shipping, so each default is held by one address only.
		String second = content(response(MagentoWebServices.addCustomerAddress(session, id, "Ravi", "Kumar", "", "9811111111", "",
				"5 Beach Road", "Chennai", "600004", "Tamil Nadu", "India", "true", "false"), "customerAddressCreate"), "result");
		JSONArray book = response(MagentoWebServices.getCustomerAddresses(session, id), "customerAddressList").getJSONObject("result").getJSONArray("item");
		assertFalse(book.getJSONObject(0).has("fax"));
		// region_id is filled from the state name and matches what GetStateCountry gives for it.
		assertEquals("515", content(book.getJSONObject(0), "region_id"));
		assertEquals("false", content(book.getJSONObject(0), "is_default_billing"));
		assertEquals("true", content(book.getJSONObject(0), "is_default_shipping"));
		// The update moves the second address to another city; info reads true on success.
		assertEquals("true", content(response(MagentoWebServices.updateCustomerAddress(session, second, "Ravi", "Kumar", "", "9811111111", "",
				"5 Beach Road", "Madurai", "625001", "Tamil Nadu", "India", "true", "true"), "customerAddressUpdate"), "info"));
		// Deleting the first address leaves one, which then comes back as a single object under
		// item.
		assertEquals("true", content(response(MagentoWebServices.deleteCustomerAddress(session, first), "customerAddressDelete"), "info"));
		JSONObject only = response(MagentoWebServices.getCustomerAddresses(session, id), "customerAddressList").getJSONObject("result").getJSONObject("item");
		assertEquals("Madurai", content(only, "city"));

		// quote_id=0 with action=create makes a new cart for the customer; its id comes back under
		// Shopping_Cart.
		String quote = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id=" + id + "&action=create")).getString("Shopping_Cart");
		// Adding the same product twice must leave the first cart line at quantity 2.
		for (int i = 0; i < 2; i++) {
			assertEquals("true", content(response(MagentoWebServices.addProductToCart(session, quote, "301", "HY-BW-10", "1"), "shoppingCartProductAdd"), "result"));
		}
		JSONObject line = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.store.example/shop/quoteproduct?quote_id=" + quote)).getJSONArray("Product_Info").getJSONObject(0);
		assertEquals(2, Integer.parseInt(line.getString("product_quantity")));
		// The order names the quote and the payment and shipping methods; it is URL-encoded
		// because it travels as a query parameter.
		String order = "{\"order_detail\":{\"payment_method\":\"cashondelivery\",\"quote_id\":" + quote + ",\"shipping_method\":\"freeshipping_freeshipping\"}}";
		// The reply's string field holds the order's increment id, which the order list and detail
		// must echo.
		String increment = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.storefront.example/storefront/placeorder?order=" + URLEncoder.encode(order, "UTF-8"))).getString("string");

		JSONObject listed = response(MagentoWebServices.getCustomerOrderList(session, id), "salesOrderList").getJSONObject("result").getJSONObject("item");
		assertEquals(increment, content(listed, "increment_id"));
		// Only checks that a date at least as long as yyyy-mm-dd is present, not its value.
		assertTrue(content(listed, "created_at").length() >= 10);
		JSONObject info = response(MagentoWebServices.getCustomerOrderDetail(session, increment), "salesOrderInfo").getJSONObject("result");
		JSONObject item = info.getJSONObject("items").getJSONObject("item");
		assertEquals("HY-BW-10", content(item, "sku"));
		assertEquals(2.0, Double.parseDouble(content(item, "qty_ordered")), 0);
		assertTrue(content(item, "created_at").length() >= 10);
		assertEquals(20800.0, Double.parseDouble(content(info, "base_grand_total")), 0);
		assertEquals("cashondelivery", content(info.getJSONObject("payment"), "method"));
		// The order carries its own billing address, typed billing.
		assertEquals("billing", content(info.getJSONObject("billing_address"), "address_type"));
	}
}
