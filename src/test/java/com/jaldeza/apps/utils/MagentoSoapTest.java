package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

import shopstub.ShopServer;

/**
 * Magento SOAP calls as ksoap2 writes them (notes/server.md 2.3), read with org.json.XML and the key
 * paths the app walks.
 */
@RunWith(ShopTestRunner.class)
public class MagentoSoapTest {

	@BeforeClass
	public static void startServer() {
		ShopServer.start();
	}

	private static String p(String name, String value) {
		return "<" + name + " i:type=\"d:string\">" + value + "</" + name + ">";
	}

	private static String filter(String key, String value) {
		return "<filters i:type=\"n1:Map\" xmlns:n1=\"http://xml.apache.org/xml-soap\"><item>" + p("key", key) + p("value", value) + "</item></filters>";
	}

	private static int status;

	/** Posts one call and returns the reply's ns1:<method>Response. */
	private static JSONObject soap(String method, String params) throws Exception {
		String env = "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header />"
				+ "<v:Body><n0:" + method + " id=\"o0\" c:root=\"1\" xmlns:n0=\"urn:Magento\">" + params + "</n0:" + method + "></v:Body></v:Envelope>";
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/api/v2_soap/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("SOAPAction", "");
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(env.getBytes(StandardCharsets.UTF_8));
		}
		status = c.getResponseCode();
		try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream()) {
			JSONObject body = XML.toJSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body");
			return body.optJSONObject("ns1:" + method + "Response");
		}
	}

	private static String content(JSONObject o, String field) throws Exception {
		return o.getJSONObject(field).getString("content");
	}

	@Test
	public void categoryTreeHasOneRootAndGroupsWithLeaves() throws Exception {
		String session = content(soap("login", p("username", "mobileuser") + p("apiKey", "YOUR_API_KEY")), "loginReturn");
		JSONArray groups = soap("catalogCategoryTree", p("sessionId", session)).getJSONObject("tree").getJSONObject("children")
				.getJSONObject("item").getJSONObject("children").getJSONArray("item");
		assertEquals("Domestic Pumps", content(groups.getJSONObject(0), "name"));
		for (int i = 0; i < groups.length(); i++) {
			assertTrue(groups.getJSONObject(i).getJSONObject("children").has("item"));
		}
		assertEquals(null, soap("catalogCategoryTree", p("sessionId", "nosuchsession")));
		assertEquals(500, status);
	}

	@Test
	public void customerAddressesAndOrders() throws Exception {
		String s = p("sessionId", content(soap("login", p("username", "mobileuser") + p("apiKey", "YOUR_API_KEY")), "loginReturn"));
		String email = "user" + System.nanoTime() + "@mail.example";
		String data = "<customerData>" + p("email", email) + p("firstname", "Ravi") + p("lastname", "Kumar") + p("password", "secret9")
				+ p("website_id", "1") + p("store_id", "1") + p("group_id", "1") + "</customerData>";
		String id = content(soap("customerCustomerCreate", s + data), "result");
		assertEquals(null, soap("customerCustomerCreate", s + data));
		JSONObject customer = soap("customerCustomerList", s + filter("email", email)).getJSONObject("storeView").getJSONObject("item");
		assertEquals(id, content(customer, "customer_id"));
		assertEquals("Correct", new PasswordVerification().verify_password(content(customer, "password_hash"), "secret9"));
		assertFalse(soap("customerCustomerList", s + filter("customer_id", "999999")).getJSONObject("storeView").has("item"));

		// the app sends empty fax and company: left out of the list, which also derives region_id
		String address = p("firstname", "Ravi") + p("lastname", "Kumar") + p("company", "") + p("telephone", "9811111111") + p("fax", "")
				+ p("city", "Chennai") + p("street", "2 Anna Salai") + p("postcode", "600002") + p("region", "Tamil Nadu")
				+ p("country_id", "IN");
		String first = content(soap("customerAddressCreate", s + p("customerId", id) + "<addressData>" + address
				+ "<is_default_billing i:type=\"d:boolean\">true</is_default_billing><is_default_shipping i:type=\"d:boolean\">true</is_default_shipping></addressData>"), "result");
		String second = content(soap("customerAddressCreate", s + p("customerId", id) + "<addressData>" + address
				+ "<is_default_billing i:type=\"d:boolean\">true</is_default_billing><is_default_shipping i:type=\"d:boolean\">false</is_default_shipping></addressData>"), "result");
		JSONArray book = soap("customerAddressList", s + p("customerId", id)).getJSONObject("result").getJSONArray("item");
		assertFalse(book.getJSONObject(0).has("fax"));
		assertEquals("515", content(book.getJSONObject(0), "region_id"));
		assertEquals("false", content(book.getJSONObject(0), "is_default_billing"));
		assertEquals("true", content(book.getJSONObject(0), "is_default_shipping"));
		assertEquals("true", content(soap("customerAddressUpdate", s + p("addressId", second) + "<addressData>" + p("city", "Madurai") + "</addressData>"), "info"));
		assertEquals("true", content(soap("customerAddressDelete", s + p("addressId", first)), "info"));
		JSONObject only = soap("customerAddressList", s + p("customerId", id)).getJSONObject("result").getJSONObject("item");
		assertEquals("Madurai", content(only, "city"));

		String quote = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id=" + id + "&action=create")).getString("Shopping_Cart");
		String line = "<products><products>" + p("product_id", "301") + p("sku", "HY-BW-10") + p("qty", "1") + "</products></products>";
		assertEquals("true", content(soap("shoppingCartProductAdd", s + p("quoteId", quote) + line), "result"));
		assertEquals("true", content(soap("shoppingCartProductAdd", s + p("quoteId", quote) + line), "result"));
		String order = "{\"order_detail\":{\"payment_method\":\"cashondelivery\",\"quote_id\":" + quote + ",\"shipping_method\":\"freeshipping_freeshipping\"}}";
		String increment = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.storefront.example/storefront/placeorder?order=" + URLEncoder.encode(order, "UTF-8"))).getString("string");

		JSONObject listed = soap("salesOrderList", s + filter("customer_id", id)).getJSONObject("result").getJSONObject("item");
		assertEquals(increment, content(listed, "increment_id"));
		assertTrue(content(listed, "created_at").length() >= 10);
		JSONObject info = soap("salesOrderInfo", s + p("orderIncrementId", increment)).getJSONObject("result");
		JSONObject item = info.getJSONObject("items").getJSONObject("item");
		assertEquals("HY-BW-10", content(item, "sku"));
		assertEquals(2.0, Double.parseDouble(content(item, "qty_ordered")), 0);
		assertTrue(content(item, "created_at").length() >= 10);
		assertEquals(20800.0, Double.parseDouble(content(info, "base_grand_total")), 0);
		assertEquals("cashondelivery", content(info.getJSONObject("payment"), "method"));
		assertEquals("billing", content(info.getJSONObject("billing_address"), "address_type"));
	}
}
