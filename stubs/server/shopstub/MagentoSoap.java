/*
 * Stand-in for the shop's Magento SOAP v2 API (/api/v2_soap/, rpc/encoded, urn:Magento): the methods the app
 * calls, answered from Shop's state in the shape of Magento 1's PHP SoapServer (SOAP-ENV and ns1 prefixes,
 * xsi:type on every leaf, empty fields left out, faults as HTTP 500).
 */
package shopstub;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

public class MagentoSoap {

	static final Set<String> sessions = new HashSet<>();

	static class Fault extends RuntimeException {
		final String code;

		Fault(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body;
		try {
			body = children(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement()).get("Body");
		} catch (Exception e) {
			throw new IOException("not a SOAP envelope", e);
		}
		Element call = children(body).values().iterator().next();
		Map<String, Element> params = children(call);
		String xml;
		int status = 200;
		synchronized (Shop.class) {
			try {
				StringBuilder sb = new StringBuilder();
				call(call.getLocalName(), params, sb);
				xml = envelope("<ns1:" + call.getLocalName() + "Response>" + sb + "</ns1:" + call.getLocalName() + "Response>");
			} catch (Fault e) {
				status = 500;
				xml = envelope("<SOAP-ENV:Fault><faultcode>" + e.code + "</faultcode><faultstring>" + escape(e.getMessage())
						+ "</faultstring></SOAP-ENV:Fault>");
			}
		}
		ShopServer.reply(ex, status, "text/xml; charset=utf-8", xml);
	}

	private static void call(String method, Map<String, Element> p, StringBuilder sb) throws IOException {
		// Any session id is handed out without checking the username or API key in this stub,
		// unlike Magento, which answers a wrong API user or key with an access-denied fault.
		if (method.equals("login")) {
			byte[] b = new byte[16];
			new SecureRandom().nextBytes(b);
			String id = Shop.md5(new String(b, "ISO-8859-1"));
			sessions.add(id);
			leaf(sb, "loginReturn", id);
			return;
		}
		if (!sessions.contains(text(p, "sessionId"))) {
			throw new Fault("5", "Session expired. Try to relogin.");
		}
		switch (method) {
		case "catalogCategoryTree": {
			JSONObject root = new JSONObject().put("category_id", 1).put("name", "Root Catalog").put("children", new JSONArray()
					.put(new JSONObject().put("category_id", 2).put("name", "Default Category").put("children", Shop.catalog.getJSONArray("categories"))));
			category(sb, "tree", "catalogCategoryTree", root, 0, 0, 0);
			break;
		}
		case "customerCustomerList": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> c : Shop.customers.values()) {
				if (matches(c, filters(p.get("filters")))) {
					found.add(c);
				}
			}
			array(sb, "storeView", "customerCustomerEntity", "customerCustomerEntityArray", found);
			break;
		}
		case "customerCustomerCreate": {
			Map<String, String> d = fields(p.get("customerData"));
			String id = Shop.createCustomer(d.get("email"), d.get("firstname"), d.get("lastname"), d.get("password"));
			if (id == null) {
				throw new Fault("102", "Customer email already exists");
			}
			leaf(sb, "result", id);
			break;
		}
		case "customerCustomerUpdate": {
			Map<String, String> c = customer(text(p, "customerId"));
			Map<String, String> d = fields(p.get("customerData"));
			for (String k : new String[] {"email", "firstname", "lastname"}) {
				if (!d.getOrDefault(k, "").isEmpty()) {
					c.put(k, d.get(k));
				}
			}
			// the app sends an empty password when the password is not being changed
			if (!d.getOrDefault("password", "").isEmpty()) {
				c.put("password_hash", Shop.passwordHash(d.get("password")));
			}
			c.put("updated_at", Shop.now());
			leaf(sb, "result", "true");
			break;
		}
		case "customerCustomerDelete":
			Shop.deleteCustomer(customer(text(p, "customerId")).get("customer_id"));
			leaf(sb, "result", "true");
			break;
		case "customerAddressList": {
			String id = customer(text(p, "customerId")).get("customer_id");
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> a : Shop.addresses.values()) {
				if (a.get("customer_id").equals(id)) {
					found.add(a);
				}
			}
			array(sb, "result", "customerAddressEntityItem", "customerAddressEntityArray", found);
			break;
		}
		case "customerAddressCreate": {
			String id = customer(text(p, "customerId")).get("customer_id");
			leaf(sb, "result", Shop.saveAddress(null, id, fields(p.get("addressData"))).get("customer_address_id"));
			break;
		}
		case "customerAddressUpdate":
			Shop.saveAddress(address(text(p, "addressId")), null, fields(p.get("addressData")));
			leaf(sb, "info", "true");
			break;
		case "customerAddressDelete":
			Shop.addresses.remove(address(text(p, "addressId")));
			leaf(sb, "info", "true");
			break;
		case "salesOrderList": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, Object> o : Shop.orders.values()) {
				Map<String, String> scalars = new LinkedHashMap<>();
				for (Map.Entry<String, Object> e : o.entrySet()) {
					if (e.getValue() instanceof String) {
						scalars.put(e.getKey(), (String) e.getValue());
					}
				}
				if (matches(scalars, filters(p.get("filters")))) {
					found.add(scalars);
				}
			}
			array(sb, "result", "salesOrderListEntity", "salesOrderListEntityArray", found);
			break;
		}
		case "salesOrderInfo": {
			Map<String, Object> o = Shop.orders.get(text(p, "orderIncrementId"));
			if (o == null) {
				throw new Fault("100", "Requested order not exists.");
			}
			struct(sb, "result", "salesOrderEntity", o);
			break;
		}
		case "shoppingCartProductAdd":
		case "shoppingCartProductUpdate":
		case "shoppingCartProductRemove": {
			Shop.Quote quote = Shop.quote(text(p, "quoteId"));
			if (quote == null) {
				throw new Fault("1002", "Can not make operation because quote is not exists");
			}
			// products (shoppingCartProductEntityArray) holds one entity, itself named products
			Map<String, String> line = fields(children(p.get("products")).values().iterator().next());
			String id = line.get("product_id");
			int qty = (int) Double.parseDouble(line.getOrDefault("qty", "1"));
			if (!Shop.products.containsKey(id)) {
				throw new Fault("1022", "Product with requested id does not exist");
			}
			if (method.equals("shoppingCartProductAdd")) {
				quote.lines.merge(id, qty, Integer::sum);
			} else if (!quote.lines.containsKey(id)) {
				throw new Fault("1023", "Product is not in the shopping cart");
			} else if (method.equals("shoppingCartProductRemove") || qty <= 0) {
				quote.lines.remove(id);
			} else {
				quote.lines.put(id, qty);
			}
			leaf(sb, "result", "true");
			break;
		}
		// In this stub, any method outside this switch gets fault 3, including methods that
		// Magento itself serves, such as catalogProductList.
		default:
			throw new Fault("3", "Invalid api path.");
		}
	}

	private static Map<String, String> customer(String id) {
		Map<String, String> c = Shop.customers.get(id);
		if (c == null) {
			throw new Fault("102", "Customer not exists.");
		}
		return c;
	}

	private static String address(String id) {
		if (!Shop.addresses.containsKey(id)) {
			throw new Fault("102", "Address not exists.");
		}
		return id;
	}

	// ---- request reading (by local name, whatever the prefixes) ----

	private static Map<String, Element> children(Element e) {
		Map<String, Element> m = new LinkedHashMap<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				m.putIfAbsent(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), (Element) n);
			}
		}
		return m;
	}

	private static String text(Map<String, Element> p, String name) {
		return p.containsKey(name) ? p.get(name).getTextContent().trim() : "";
	}

	private static Map<String, String> fields(Element e) {
		Map<String, String> m = new HashMap<>();
		for (Map.Entry<String, Element> c : children(e).entrySet()) {
			m.put(c.getKey(), c.getValue().getTextContent().trim());
		}
		return m;
	}

	/** An Apache SOAP Map: item/key, item/value pairs. */
	private static Map<String, String> filters(Element e) {
		Map<String, String> m = new HashMap<>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Map<String, String> item = fields((Element) n);
				m.put(item.get("key"), item.getOrDefault("value", ""));
			}
		}
		return m;
	}

	private static boolean matches(Map<String, String> record, Map<String, String> filters) {
		for (Map.Entry<String, String> f : filters.entrySet()) {
			if (!f.getValue().equalsIgnoreCase(record.getOrDefault(f.getKey(), ""))) {
				return false;
			}
		}
		return true;
	}

	// ---- response writing ----

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ns1=\"urn:Magento\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>\n";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Empty values are left out: the app reads each present field's content. */
	private static void leaf(StringBuilder sb, String name, String value) {
		if (value == null || value.isEmpty()) {
			return;
		}
		String type = value.matches("true|false") ? "xsd:boolean" : value.matches("\\d{1,9}") ? "xsd:int" : "xsd:string";
		sb.append('<').append(name).append(" xsi:type=\"").append(type).append("\">").append(escape(value)).append("</").append(name).append('>');
	}

	private static final Map<String, String> TYPES = new HashMap<>();
	static {
		TYPES.put("billing_address", "salesOrderAddressEntity");
		TYPES.put("shipping_address", "salesOrderAddressEntity");
		TYPES.put("payment", "salesOrderPaymentEntity");
		TYPES.put("items", "salesOrderItemEntity");
	}

	@SuppressWarnings("unchecked")
	private static void struct(StringBuilder sb, String name, String type, Map<String, ?> m) {
		sb.append('<').append(name).append(" xsi:type=\"ns1:").append(type).append("\">");
		for (Map.Entry<String, ?> e : m.entrySet()) {
			if (e.getValue() instanceof Map) {
				struct(sb, e.getKey(), TYPES.get(e.getKey()), (Map<String, ?>) e.getValue());
			} else if (e.getValue() instanceof List) {
				array(sb, e.getKey(), TYPES.get(e.getKey()), TYPES.get(e.getKey()) + "Array", (List<Map<String, String>>) e.getValue());
			} else {
				leaf(sb, e.getKey(), (String) e.getValue());
			}
		}
		sb.append("</").append(name).append('>');
	}

	/** An empty array keeps its attributes, so the app sees an object without item. */
	private static void array(StringBuilder sb, String name, String entity, String arrayType, List<Map<String, String>> items) {
		sb.append('<').append(name).append(" SOAP-ENC:arrayType=\"ns1:").append(entity).append('[').append(items.size())
				.append("]\" xsi:type=\"ns1:").append(arrayType).append("\">");
		for (Map<String, String> item : items) {
			struct(sb, "item", entity, item);
		}
		sb.append("</").append(name).append('>');
	}

	private static void category(StringBuilder sb, String tag, String type, JSONObject c, int parent, int level, int position) {
		sb.append('<').append(tag).append(" xsi:type=\"ns1:").append(type).append("\">");
		leaf(sb, "category_id", c.get("category_id").toString());
		leaf(sb, "parent_id", String.valueOf(parent));
		leaf(sb, "name", c.getString("name"));
		leaf(sb, "is_active", "1");
		leaf(sb, "position", String.valueOf(position));
		leaf(sb, "level", String.valueOf(level));
		JSONArray kids = c.optJSONArray("children");
		int n = kids == null ? 0 : kids.length();
		sb.append("<children SOAP-ENC:arrayType=\"ns1:catalogCategoryEntity[").append(n)
				.append("]\" xsi:type=\"ns1:ArrayOfCatalogCategoryEntities\">");
		for (int i = 0; i < n; i++) {
			category(sb, "item", "catalogCategoryEntity", kids.getJSONObject(i), c.getInt("category_id"), level + 1, i + 1);
		}
		sb.append("</children>").append("</").append(tag).append('>');
	}
}
