/*
 * Walks a guest cart through the stub shop server: create a quote for a fresh device id, move a
 * product into it, place a cash-on-delivery order and remove the quote.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

import shopstub.ShopServer;

/** The JSON API through AppAsyncReqUtil with the app's own URLs. */
@RunWith(ShopTestRunner.class)
public class CartOrderApiTest {

	@BeforeClass
	public static void startServer() {
		ShopServer.start();
	}

	@Test
	public void guestCartTurnsIntoOneOrder() throws Exception {
		// A time-based id gives each run its own guest, so quotes from earlier runs do not
		// interfere.
		String device = "35" + System.nanoTime();
		String create = "http://api1.store.example/shop/shoppingcart?quote_id=0&customer_id=" + device + "&action=create";
		String quote = new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart");
		// A second create for the same customer returns the same quote, not a new one.
		assertEquals(quote, new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart"));
		String lines = "http://api1.store.example/shop/quoteproduct?quote_id=" + quote;
		// A new quote lists "No Products" until guest data is moved into it.
		assertTrue(AppAsyncReqUtil.readHttpResp(lines).contains("No Products"));

		String guestCart = "{\"cart_product\":[{\"product_id\":\"101\",\"qty\":2,\"sku\":\"AQ-MB-05\"}],\"quote\":{\"quote_id\":" + quote + "}}";
		// The moved cart is URL-encoded JSON with the product lines and the target quote; its
		// reply is not checked here, the quote's lines are checked below.
		AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/moveguestdata?product=" + URLEncoder.encode(guestCart, "UTF-8"));
		JSONObject line = new JSONObject(AppAsyncReqUtil.readHttpResp(lines)).getJSONArray("Product_Info").getJSONObject(0);
		assertEquals("101", line.getString("product_id"));
		// The quantity comes back as a string, hence parseInt.
		assertEquals(2, Integer.parseInt(line.getString("product_quantity")));

		String order = "{\"order_detail\":{\"payment_method\":\"cashondelivery\",\"quote_id\":" + quote
				+ ",\"shipping_method\":\"freeshipping_freeshipping\",\"do_order\":\"do\"}}";
		String place = "http://api1.storefront.example/storefront/placeorder?order=" + URLEncoder.encode(order, "UTF-8");
		String increment = new JSONObject(AppAsyncReqUtil.readHttpResp(place)).getString("string");
		// a retried placeorder gives the same order, and the quote's removal can be retried too
		assertEquals(increment, new JSONObject(AppAsyncReqUtil.readHttpRtrResp(place, 3)).getString("string"));
		String remove = "http://api1.storefront.example/storefront/shoppingcart?quote_id=" + quote + "&customer_id=" + device + "&action=remove";
		assertTrue(AppAsyncReqUtil.readHttpRtrResp(remove, 3).contains("Remove"));
		assertTrue(AppAsyncReqUtil.readHttpRtrResp(remove, 3).contains("Remove"));
		// After removal, create gives the same device a different quote.
		assertNotEquals(quote, new JSONObject(AppAsyncReqUtil.readHttpResp(create)).getString("Shopping_Cart"));
	}
}
