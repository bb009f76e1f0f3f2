/*
 * Stand-in for the shop's back-end state and its JSON API (/app/home, …/shoppingcart, …/quoteproduct,
 * …/moveguestdata, …/inventory, …/customer, …/customeraddress, /api/applycoupon, /api/cod, …/placeorder,
 * /catalog/productlist, /catalog/search): catalog seeded from stubs/catalog.json; customers, addresses,
 * quotes and orders in memory. Callers hold the Shop.class lock.
 */
package shopstub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shop {

	/** The keys of the app's product object. */
	static final String[] PRODUCT_KEYS = {"product_id", "product_name", "product_brand", "product_image_url",
			"product_long_desc", "product_price", "product_special_price", "product_sku", "product_power_rating_hp",
			"product_power_rating_kw", "product_flow_rate", "product_pressure", "product_no_of_rooms", "product_state"};

	static JSONObject catalog;
	static final Map<String, JSONObject> products = new LinkedHashMap<>();
	/** Leaf category id to the name of its group. */
	static final Map<Integer, String> groupOf = new HashMap<>();
	static final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
	static final Map<String, Map<String, String>> addresses = new LinkedHashMap<>();
	static final Map<Integer, Quote> quotes = new LinkedHashMap<>();
	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	private static int nextId = 1000;
	private static int nextOrder = 100000001;

	static class Quote {
		final int id = nextId++;
		final String owner;
		boolean active = true;
		/** product_id to qty */
		final Map<String, Integer> lines = new LinkedHashMap<>();
		JSONObject customer, billing, shipping;
		String coupon, order;

		Quote(String owner) {
			this.owner = owner;
			quotes.put(id, this);
		}
	}

	static synchronized void load(String file) throws Exception {
		catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		JSONArray groups = catalog.getJSONArray("categories");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray leaves = groups.getJSONObject(i).getJSONArray("children");
			for (int j = 0; j < leaves.length(); j++) {
				groupOf.put(leaves.getJSONObject(j).getInt("category_id"), groups.getJSONObject(i).getString("name"));
			}
		}
		JSONArray prods = catalog.getJSONArray("products");
		for (int i = 0; i < prods.length(); i++) {
			products.put(prods.getJSONObject(i).getString("product_id"), prods.getJSONObject(i));
		}
		JSONArray seed = catalog.getJSONArray("customers");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject c = seed.getJSONObject(i);
			String id = createCustomer(c.getString("email"), c.getString("firstname"), c.getString("lastname"), c.getString("password"));
			JSONArray adr = c.getJSONArray("addresses");
			for (int j = 0; j < adr.length(); j++) {
				Map<String, String> a = new HashMap<>();
				for (String k : adr.getJSONObject(j).keySet()) {
					a.put(k, adr.getJSONObject(j).getString(k));
				}
				saveAddress(null, id, a);
			}
		}
	}

	// ---- customers and addresses (the SOAP side uses these) ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Magento 1 CE: md5hex(salt + password) + ":" + salt. */
	static String passwordHash(String password) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom r = new SecureRandom();
		String salt = "" + chars.charAt(r.nextInt(chars.length())) + chars.charAt(r.nextInt(chars.length()));
		return md5(salt + password) + ":" + salt;
	}

	/** Returns the new id, or null when the email is taken. */
	static String createCustomer(String email, String firstname, String lastname, String password) {
		for (Map<String, String> c : customers.values()) {
			if (c.get("email").equalsIgnoreCase(email)) {
				return null;
			}
		}
		String id = String.valueOf(nextId++);
		Map<String, String> c = new LinkedHashMap<>();
		c.put("customer_id", id);
		c.put("created_at", now());
		c.put("updated_at", now());
		c.put("store_id", "1");
		c.put("website_id", "1");
		c.put("created_in", "Default Store View");
		c.put("email", email);
		c.put("firstname", firstname);
		c.put("lastname", lastname);
		c.put("group_id", "1");
		c.put("password_hash", passwordHash(password));
		customers.put(id, c);
		return id;
	}

	static final String[] ADDRESS_KEYS = {"firstname", "lastname", "company", "telephone", "fax", "city", "street",
			"postcode", "region", "country_id", "is_default_billing", "is_default_shipping"};

	/**
	 * Creates (addressId null) or updates an address from addressData; a default flag set here is cleared on the customer's
	 * other addresses. As in Magento 1 (the defaults live on the customer), a flag sent false leaves a default where it is.
	 */
	static Map<String, String> saveAddress(String addressId, String customerId, Map<String, String> data) {
		Map<String, String> a = addressId == null ? new LinkedHashMap<>() : addresses.get(addressId);
		if (addressId == null) {
			a.put("customer_address_id", String.valueOf(nextId++));
			a.put("customer_id", customerId);
			a.put("created_at", now());
			a.put("country_id", "IN");
			a.put("is_default_billing", "false");
			a.put("is_default_shipping", "false");
			addresses.put(a.get("customer_address_id"), a);
		}
		for (String k : ADDRESS_KEYS) {
			if (data.containsKey(k) && !(k.startsWith("is_default") && !"true".equals(data.get(k)))) {
				a.put(k, data.get(k));
			}
		}
		Object region = catalog.getJSONObject("regions").opt(a.getOrDefault("region", ""));
		a.put("region_id", region == null ? "" : region.toString());
		a.put("updated_at", now());
		for (Map<String, String> other : addresses.values()) {
			if (other != a && other.get("customer_id").equals(a.get("customer_id"))) {
				for (String flag : new String[] {"is_default_billing", "is_default_shipping"}) {
					if ("true".equals(a.get(flag))) {
						other.put(flag, "false");
					}
				}
			}
		}
		return a;
	}

	static void deleteCustomer(String id) {
		customers.remove(id);
		addresses.values().removeIf(a -> a.get("customer_id").equals(id));
		for (Quote q : quotes.values()) {
			if (q.owner.equals(id)) {
				q.active = false;
			}
		}
	}

	// ---- quotes ----

	static Quote quote(String id) {
		try {
			return quotes.get(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Quote activeQuote(String owner) {
		for (Quote q : quotes.values()) {
			if (q.active && q.owner.equals(owner)) {
				return q;
			}
		}
		return null;
	}

	static JSONObject product(JSONObject p) {
		JSONObject o = new JSONObject();
		for (String k : PRODUCT_KEYS) {
			o.put(k, p.get(k));
		}
		return o;
	}

	static float price(JSONObject p) {
		return Float.parseFloat(p.getString("product_special_price"));
	}

	/** The line's discount under the quote's coupon. */
	static float discount(Quote q, String productId) {
		if (q.coupon == null) {
			return 0;
		}
		return Math.round(price(products.get(productId)) * q.lines.get(productId) * coupon(q.coupon).getInt("percent")) / 100f;
	}

	static JSONObject coupon(String code) {
		JSONArray coupons = catalog.getJSONArray("coupons");
		for (int i = 0; i < coupons.length(); i++) {
			if (coupons.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
				return coupons.getJSONObject(i);
			}
		}
		return null;
	}

	// ---- the JSON API ----

	/** /app/home?customer_id=: the owner's active quote, the offer gallery, top banners, best sellers by group. */
	static String home(Map<String, String> q) {
		JSONArray cart = new JSONArray();
		Quote quote = activeQuote(q.getOrDefault("customer_id", ""));
		if (quote != null) {
			cart.put(new JSONObject().put("qty", quote.lines.size()).put("quote_id", quote.id));
		}
		JSONArray offers = new JSONArray();
		JSONArray best = new JSONArray();
		for (JSONObject p : products.values()) {
			if (p.has("banner_url")) {
				offers.put(product(p).put("banner_url", p.getString("banner_url")));
			}
			best.put(product(p).put("product_category_name", groupOf.get(p.getInt("category_id"))));
		}
		return new JSONObject().put("Quote", new JSONObject().put("Shopping Cart", cart)).put("SubBannerImage", offers)
				.put("TopBanner", catalog.getJSONArray("top_banners")).put("Product", best).toString();
	}

	/** …/shoppingcart?quote_id=&customer_id=&action=create|remove */
	static String shoppingCart(Map<String, String> q) {
		String owner = q.getOrDefault("customer_id", "");
		if ("remove".equals(q.get("action"))) {
			Quote quote = quote(q.getOrDefault("quote_id", ""));
			if (quote != null) {
				quote.active = false;
			}
			return "{\"Shopping_Cart\":\"Removed\"}";
		}
		Quote quote = activeQuote(owner);
		// -2: the app's quote is stale (an order went through but its clean-up failed), so start afresh
		if (quote != null && "-2".equals(q.get("quote_id"))) {
			quote.active = false;
			quote = null;
		}
		if (quote == null) {
			quote = new Quote(owner);
		}
		return new JSONObject().put("Shopping_Cart", quote.id).toString();
	}

	/** /shop/quoteproduct?quote_id= */
	static String quoteProduct(Map<String, String> q) {
		Quote quote = quote(q.getOrDefault("quote_id", ""));
		if (quote == null || quote.lines.isEmpty()) {
			return "{\"Product_Info\":\"No Products\"}";
		}
		JSONArray lines = new JSONArray();
		for (Map.Entry<String, Integer> line : quote.lines.entrySet()) {
			lines.put(product(products.get(line.getKey())).put("product_quantity", String.valueOf(line.getValue())));
		}
		return new JSONObject().put("Product_Info", lines).toString();
	}

	/** /shop/moveguestdata?product={"cart_product":[{product_id,qty,sku}],"quote":{"quote_id":n}}: adds the lines to the quote. */
	static String moveGuestData(Map<String, String> q) {
		JSONObject data = new JSONObject(q.get("product"));
		Quote quote = quote(data.getJSONObject("quote").get("quote_id").toString());
		if (quote == null || !quote.active) {
			return "{\"status\":\"Something Went Wrong\"}";
		}
		JSONArray lines = data.getJSONArray("cart_product");
		for (int i = 0; i < lines.length(); i++) {
			String id = lines.getJSONObject(i).get("product_id").toString();
			if (products.containsKey(id)) {
				quote.lines.merge(id, (int) lines.getJSONObject(i).getDouble("qty"), Integer::sum);
			}
		}
		return "{\"status\":\"success\"}";
	}

	/** …/inventory?products=<id> */
	static String inventory(Map<String, String> q) {
		String id = q.getOrDefault("products", "");
		int stock = products.containsKey(id) ? products.get(id).getInt("stock") : 0;
		JSONObject item = new JSONObject().put("product__id", id).put("qty", String.valueOf(stock))
				.put("is__in__stock", stock > 0 ? "1" : "0");
		if (products.containsKey(id)) {
			item.put("sku", products.get(id).getString("product_sku"));
		}
		return new JSONObject().put("Magento.CatalogInventoryStockItemEntity-array",
				new JSONObject().put("Magento.CatalogInventoryStockItemEntity", item)).toString();
	}

	/** /shop/customer?customer={"customer":{customer_id?,first_name,last_name,email,mode,quote_id}} */
	static String setCustomer(Map<String, String> q) {
		JSONObject c = new JSONObject(q.get("customer")).getJSONObject("customer");
		Quote quote = quote(c.get("quote_id").toString());
		if (quote == null) {
			return "{\"Customer\":\"Quote Not Found\"}";
		}
		quote.customer = c;
		return "{\"Customer\":\"Customer Set\"}";
	}

	/** /shop/customeraddress?customer={"customer":{billing,shipping,quote:{quote,customer_id,status,address_id}}} */
	static String setAddresses(Map<String, String> q) {
		JSONObject c = new JSONObject(q.get("customer")).getJSONObject("customer");
		Quote quote = quote(c.getJSONObject("quote").get("quote").toString());
		if (quote == null) {
			return "{\"Address\":\"Quote Not Found\"}";
		}
		quote.billing = c.getJSONObject("billing");
		quote.shipping = c.getJSONObject("shipping");
		return "{\"Address\":\"Address Set\"}";
	}

	/** /api/applycoupon?quote_id=&coupon= */
	static String applyCoupon(Map<String, String> q) {
		Quote quote = quote(q.getOrDefault("quote_id", ""));
		String code = q.getOrDefault("coupon", "");
		String status;
		if (quote == null || quote.lines.isEmpty()) {
			status = "Cart is empty";
		} else if (coupon(code) == null) {
			status = "Coupon code \"" + code + "\" is not valid";
		} else {
			quote.coupon = code;
			status = "Coupon Code Successfully Applied";
		}
		JSONObject reply = new JSONObject().put("Coupon_Status", new JSONObject().put("status", status));
		if (quote != null && quote.coupon != null && quote.coupon.equals(code)) {
			JSONArray lines = new JSONArray();
			for (Map.Entry<String, Integer> line : quote.lines.entrySet()) {
				lines.put(product(products.get(line.getKey())).put("product_quantity", String.valueOf(line.getValue()))
						.put("product_discount_after_coupon", String.valueOf(discount(quote, line.getKey()))));
			}
			reply.put("Product_Info", lines);
		}
		return reply.toString();
	}

	/** /api/cod?array=<id>&array=<id>: true only when every product allows cash on delivery. */
	static String cod(Map<String, String> q) {
		for (String id : q.getOrDefault("array", "").split(",")) {
			if (!id.isEmpty() && !(products.containsKey(id) && products.get(id).getBoolean("cod"))) {
				return "{\"cod\":\"false\"}";
			}
		}
		return "{\"cod\":\"true\"}";
	}

	/** …/placeorder?order={"order_detail":{payment_method,shipping_method,quote_id,…}}: one order per quote. */
	static String placeOrder(Map<String, String> q) {
		JSONObject detail = new JSONObject(q.getOrDefault("order", "{}")).optJSONObject("order_detail");
		Quote quote = detail == null ? null : quote(detail.opt("quote_id") + "");
		if (quote == null) {
			return "{\"error\":\"Quote not found\"}";
		}
		if (quote.order != null) {
			return new JSONObject().put("string", quote.order).toString();
		}
		if (!quote.active || quote.lines.isEmpty()) {
			return "{\"error\":\"Cart is empty\"}";
		}
		String method = detail.optString("payment_method");
		for (Map.Entry<String, Integer> line : quote.lines.entrySet()) {
			if (products.get(line.getKey()).getInt("stock") < line.getValue()) {
				return new JSONObject().put("error", products.get(line.getKey()).getString("product_name") + " is out of stock").toString();
			}
		}
		String customerId = quote.customer != null ? quote.customer.optString("customer_id") : "";
		if (customerId.isEmpty() && customers.containsKey(quote.owner)) {
			customerId = quote.owner;
		}
		Map<String, String> customer = customers.get(customerId);
		String increment = String.valueOf(nextOrder++);
		String orderId = String.valueOf(nextOrder - 100000001);
		String created = now();
		List<Map<String, String>> items = new ArrayList<>();
		float subtotal = 0, discount = 0;
		int qty = 0;
		for (Map.Entry<String, Integer> line : quote.lines.entrySet()) {
			JSONObject p = products.get(line.getKey());
			p.put("stock", p.getInt("stock") - line.getValue());
			Map<String, String> item = new LinkedHashMap<>();
			item.put("item_id", String.valueOf(nextId++));
			item.put("order_id", orderId);
			item.put("created_at", created);
			item.put("product_id", line.getKey());
			item.put("sku", p.getString("product_sku"));
			item.put("name", p.getString("product_name"));
			item.put("qty_ordered", money(line.getValue()));
			item.put("qty_invoiced", money(0));
			item.put("original_price", money(price(p)));
			item.put("price", money(price(p)));
			item.put("discount_amount", money(discount(quote, line.getKey())));
			item.put("base_discount_amount", money(discount(quote, line.getKey())));
			item.put("free_shipping", "1");
			item.put("row_total", money(price(p) * line.getValue()));
			items.add(item);
			subtotal += price(p) * line.getValue();
			discount += discount(quote, line.getKey());
			qty += line.getValue();
		}
		Map<String, Object> o = new LinkedHashMap<>();
		Map<String, String> shipping = orderAddress(quote.shipping, "shipping");
		boolean cod = method.equals("cashondelivery");
		o.put("increment_id", increment);
		o.put("order_id", orderId);
		o.put("created_at", created);
		o.put("updated_at", created);
		o.put("store_name", "Main Website Store");
		o.put("state", cod ? "new" : "pending_payment");
		o.put("status", cod ? "pending" : "pending_payment");
		o.put("customer_id", customerId);
		o.put("customer_is_guest", customer == null ? "1" : "0");
		o.put("customer_email", customer != null ? customer.get("email") : quote.customer != null ? quote.customer.optString("email") : "");
		o.put("customer_firstname", customer != null ? customer.get("firstname") : "");
		o.put("customer_lastname", customer != null ? customer.get("lastname") : "");
		o.put("shipping_name", (shipping.getOrDefault("firstname", "") + " " + shipping.getOrDefault("lastname", "")).trim());
		o.put("billing_name", quote.billing == null ? "" : (quote.billing.optString("first_name") + " " + quote.billing.optString("last_name")).trim());
		o.put("shipping_method", detail.optString("shipping_method"));
		o.put("shipping_description", "Free Shipping - Free");
		o.put("total_item_count", String.valueOf(items.size()));
		o.put("total_qty_ordered", money(qty));
		for (String k : new String[] {"subtotal", "base_subtotal"}) {
			o.put(k, money(subtotal));
		}
		for (String k : new String[] {"discount_amount", "base_discount_amount"}) {
			o.put(k, money(-discount));
		}
		for (String k : new String[] {"shipping_amount", "base_shipping_amount"}) {
			o.put(k, money(0));
		}
		for (String k : new String[] {"grand_total", "base_grand_total", "total_due", "base_total_due"}) {
			o.put(k, money(subtotal - discount));
		}
		o.put("order_currency_code", "INR");
		o.put("base_currency_code", "INR");
		o.put("shipping_address", shipping);
		o.put("billing_address", orderAddress(quote.billing, "billing"));
		o.put("items", items);
		Map<String, String> payment = new LinkedHashMap<>();
		payment.put("method", method);
		payment.put("base_amount_ordered", money(subtotal - discount));
		payment.put("shipping_description", "Free Shipping - Free");
		o.put("payment", payment);
		orders.put(increment, o);
		quote.order = increment;
		quote.active = false;
		return new JSONObject().put("string", increment).toString();
	}

	static String money(float v) {
		return String.format(Locale.ROOT, "%.4f", v);
	}

	/** A quote address (first_name, last_name, …) in Magento's order-address names. */
	static Map<String, String> orderAddress(JSONObject a, String type) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("address_type", type);
		if (a != null) {
			m.put("firstname", a.optString("first_name"));
			m.put("lastname", a.optString("last_name"));
			for (String k : new String[] {"company", "street", "city", "region", "region_id", "postcode", "country_id", "telephone"}) {
				m.put(k, a.optString(k));
			}
		}
		return m;
	}

	/** POST /catalog/productlist?category_id= */
	static String productList(Map<String, String> q) {
		JSONArray list = new JSONArray();
		for (JSONObject p : products.values()) {
			if (String.valueOf(p.getInt("category_id")).equals(q.get("category_id"))) {
				list.put(product(p));
			}
		}
		return new JSONObject().put("Product", list).toString();
	}

	/** POST /catalog/search?query=: matches name, brand or category. */
	static String search(Map<String, String> q) {
		String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
		JSONArray list = new JSONArray();
		for (JSONObject p : products.values()) {
			String hay = (p.getString("product_name") + " " + p.getString("product_brand") + " " + groupOf.get(p.getInt("category_id")))
					.toLowerCase(Locale.ROOT);
			if (!text.isEmpty() && hay.contains(text)) {
				list.put(product(p));
			}
		}
		return new JSONObject().put("Product", list).toString();
	}
}
