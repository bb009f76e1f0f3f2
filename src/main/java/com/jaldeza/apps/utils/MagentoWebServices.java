/*
 * Wraps a shop's SOAP web service in static methods, one per remote operation. Each method builds
 * a fresh SOAP 1.1 envelope and a request named after the operation, usually with the session id
 * as its first property. It then sends the request through a new HTTPS transport with debug on.
 * The two session methods return the response text, and the others return the whole raw reply XML
 * converted to a JSONObject. Callers first get a session id from startSessionId or loginSessionId
 * and pass it to every later method. The envelope, request, transport and last result sit in
 * shared static fields that each call replaces.
 */
package com.jaldeza.apps.utils;

import android.util.Log;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalHashtable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The class is used without instances, and every member is static. The fields below hold whatever
 * the most recently run method left in them.
 */
public class MagentoWebServices {
	/**
	 * Namespace given to every request and to every nested entity object, so each element is
	 * written in the service's namespace.
	 */
	private static final String NAMESPACE = "urn:Magento";
	/**
	 * Endpoint passed to each new HttpTransportSE. Every operation goes to this one URL, and the
	 * operation is chosen by the request element's name rather than by path or SOAPAction.
	 */
	private static final String URL = "https://www.shop.example/api/v2_soap/";
	/**
	 * Request of the current call. Each method assigns a new SoapObject before using it, so the
	 * value means something only until the next method runs.
	 */
	static SoapObject request = null;
	/**
	 * Envelope of the current call, replaced by every method. Settings and marshals registered on
	 * it do not carry over to the next method's envelope.
	 */
	static SoapSerializationEnvelope env = null;
	/**
	 * Transport of the most recent call. The JSON-returning methods read its responseDump right
	 * after calling, so that dump must be read before any other method in this class replaces the
	 * transport.
	 */
	static HttpTransportSE androidHttpTransport = null;
	/**
	 * Parsed body of the most recent reply. Most methods store it here but build their return
	 * value from the raw dump instead.
	 */
	static Object result = null;
	/**
	 * Last session id returned by startSessionId or loginSessionId, and empty until one of them
	 * succeeds. The other methods take the session id as a parameter and do not read this field.
	 */
	static String sessionId = "";

	/**
	 * Calls startSession with no credentials and returns the text of the response body, or null
	 * when the call fails or is answered with a fault. The value is also stored in the static
	 * sessionId field.
	 */
	public static String startSessionId() {
		/* create envelop */
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		// Uses plain SOAP encoding rather than the .NET document style and writes types with the
		// library's XML Schema and SOAP encoding namespaces. Every method in the class sets these
		// same three values.
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		// startSession carries no properties, so the server is asked for a session without any
		// user name or key.
		request = new SoapObject(NAMESPACE, "startSession");
		env.setOutputSoapObject(request);
		// JVM-wide property read by HttpURLConnection. Setting it on each call keeps connections
		// reusable across the back-to-back requests this class makes.
		System.setProperty("http.keepAlive", "true");

		androidHttpTransport = new HttpTransportSE(URL);
		// Debug has to be on before call(), because only then does HttpTransportSE keep the raw
		// reply text in responseDump.
		androidHttpTransport.debug = true;
		try {
			// An empty SOAPAction is sent, and the request element's name alone selects the
			// operation.
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
			// A transport or XML parsing failure ends the method with null and leaves sessionId
			// holding its earlier value.
			return null;
		}

		try {
			// getResponse throws SoapFault when the reply body is a fault. That case also returns
			// null without touching sessionId.
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
			return null;
		}
		// The reply's primitive value becomes a String through toString. For example, a reply
		// whose value text is s1 is stored and returned as "s1".
		sessionId = result.toString();
		// Only a fixed message is logged, never the id itself.
		Log.d("sessionId", "session id received");
		return sessionId;
	}

	/**
	 * Calls login with the given user and API key and returns the session id text that later calls
	 * pass as their first argument, or null when the call fails or is answered with a fault. The
	 * value is also stored in the static sessionId field.
	 */
	public static String loginSessionId(final String userId, final String apiKey) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "login");
		// The property names username and apiKey are what the server matches against the login
		// operation's parameters. They are added in that operation's parameter order.
		request.addProperty("username", userId);
		request.addProperty("apiKey", apiKey);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
			// Failure handling matches startSessionId: null on transport, parse or fault errors,
			// with sessionId left unchanged.
			return null;
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
			return null;
		}
		// Overwrites the shared sessionId, so a successful login replaces any session stored
		// earlier by startSessionId.
		sessionId = result.toString();
		Log.d("sessionId", "session id received");
		return sessionId;
	}

	/**
	 * Requests the whole category tree for a session and returns the full reply envelope as JSON,
	 * not only the tree element. Transport and fault errors are printed, and the method still goes
	 * on to convert whatever responseDump holds. A JSONException leaves the result null.
	 */
	public static JSONObject categoryDetails(String sessionId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "catalogCategoryTree");
		request.addProperty("sessionId", sessionId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			// The parsed response is kept in the shared field, but the return value is built from
			// the raw dump below.
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		result.toString();
		JSONObject globleJsonObj = null;
		try {
			// XML.toJSONObject turns each element into a key named after its tag, including
			// namespace prefixes, so callers walk through the envelope and body keys to reach the
			// data. Repeated sibling elements become a JSONArray, while a single element stays an
			// object.
			globleJsonObj = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			// Only the conversion failure is logged here, with the exception message, and null is
			// returned.
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return globleJsonObj;
	}

	/**
	 * Asks for the products assigned to one category and returns the raw reply as JSON. catId is
	 * sent as a String property named categoryId.
	 */
	public static JSONObject getProductId(final String sessionId,
			final String catId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "catalogCategoryAssignedProducts");
		request.addProperty("sessionId", sessionId);
		request.addProperty("categoryId", catId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		result.toString();
		JSONObject globleJsonObj = null;
		try {
			// Same conversion as in categoryDetails. One assigned product comes back as a nested
			// object and several come back as an array, so readers must handle both shapes.
			globleJsonObj = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return globleJsonObj;
	}

	/**
	 * Makes two calls, product info by id and media list by sku, and wraps both replies as
	 * {"productCompleteJson": [infoJson, mediaJson]}, with info first. If the first conversion
	 * fails, the array's first entry is null.
	 */
	public static JSONObject getProductDetails(final String sessionId,
			final String prodId, final String skuId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "catalogProductInfo");
		request.addProperty("sessionId", sessionId);
		request.addProperty("productId", prodId);
		// The store view is added as the boxed Integer 1, so it is written as an int rather than a
		// string.
		Integer storeView = 1;
		request.addProperty("storeView", storeView);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		result.toString();
		JSONObject globleJsonObj = null;
		try {
			// The info reply is converted before getImageUrl runs, because that call replaces the
			// shared transport and, with it, this reply's responseDump.
			globleJsonObj = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		// The media list is requested by skuId, so the caller must pass a sku that matches prodId.
		JSONObject imgJson = getImageUrl(sessionId, prodId, skuId);
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(globleJsonObj);
		jsonArray.put(imgJson);
		// Both replies go into one array under a single key, so callers get them together at index
		// 0 for info and index 1 for media.
		JSONObject productCompleteJson = new JSONObject();
		try {
			productCompleteJson.put("productCompleteJson", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productCompleteJson;
	}

	/**
	 * Fetches the media list for a product and returns the raw reply as JSON. It is private and in
	 * this class is reached only from getProductDetails.
	 */
	private static JSONObject getImageUrl(final String sessionId,
			final String prodId, final String skuId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "catalogProductAttributeMediaList");
		request.addProperty("sessionId", sessionId);
		// The property is named product but carries the sku. For example, skuId "AB-1" is sent as
		// a product element with text AB-1.
		request.addProperty("product", skuId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		JSONObject imageUrlJson = null;
		try {
			// The reply is converted from the dump, so a product with several images yields an
			// array and one with a single image yields an object.
			imageUrlJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return imageUrlJson;
	}

	@SuppressWarnings("unused")
	private static String getTempResponse(SoapObject parentModel,
			String methodName) {
		HttpTransportSE androidHttpTransport = null;
		Object result = null;
		String resTxt = null;
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		System.setProperty("http.keepAlive", "true");
		/* create envelop */
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		env.setOutputSoapObject(parentModel);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		try {

			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
			resTxt = result.toString();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		return resTxt;
	}

	/**
	 * Lists the addresses of one customer and returns the whole reply as JSON, with customerId
	 * sent as a String.
	 */
	public static JSONObject getCustomerAddresses(final String sessionId,
			final String customerId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "customerAddressList");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerId", customerId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject customerAddressJson = null;
		try {
			customerAddressJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerAddressJson;
	}

	/**
	 * Lists sales orders filtered by customer. A one-entry Hashtable {customer_id: customerId} is
	 * sent as the filters argument, and the reply comes back as JSON.
	 */
	public static JSONObject getCustomerOrderList(final String sessionId,
			final String customerId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		System.setProperty("http.keepAlive", "true");
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		// A raw Hashtable holding one key. The MarshalHashtable registered below is what lets the
		// envelope write it as a map of key and value items.
		Hashtable ht = new Hashtable<>();
		ht.put("customer_id", customerId);
		request = new SoapObject(NAMESPACE, "salesOrderList");
		request.addProperty("sessionId", sessionId);
		request.addProperty("filters", ht);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		// The marshal must be registered on this envelope before call(), since serialization
		// happens inside call. Each method registers its own because every method builds a new
		// envelope.
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject customerOrderListJson = null;
		try {
			// Several matching orders become an array under the result element, and a single order
			// becomes an object.
			customerOrderListJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerOrderListJson;
	}
	
	
	/**
	 * Fetches one order by the value sent as orderIncrementId and returns the reply as JSON.
	 */
	public static JSONObject getCustomerOrderDetail(final String sessionId, final String orderId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "salesOrderInfo");
		request.addProperty("sessionId", sessionId);
		request.addProperty("orderIncrementId", orderId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		JSONObject customerOrderDetailJson = null;
		try {
			customerOrderDetailJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerOrderDetailJson;
	}
	
	
	/**
	 * Asks for stock items filtered by product_id, using the same one-entry Hashtable filter as
	 * the order list, and returns the reply as JSON.
	 */
	public static JSONObject getStockProductAvailability(final String sessionId, 
			final String productId) {
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		Hashtable ht = new Hashtable<>();
		ht.put("product_id", productId);
		request = new SoapObject(NAMESPACE, "catalogInventoryStockItemList");
		request.addProperty("sessionId", sessionId);
		request.addProperty("filters", ht);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		JSONObject productAvailabilityJson = null;
		try {
			productAvailabilityJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return productAvailabilityJson;
	}
	
	// customerAddressUpdate
	public static JSONObject updateCustomerAddress(final String sessionId, final String addressId, 
			final String firstName, final String lastName, 
			final String company, final String telephone,
			final String fax, final String streetAddr,
			final String city, final String zip,
			final String state, final String country, 
			final String billingCheck, final String shippingCheck) {
		// Builds an address entity, wraps it with the address id and sends customerAddressUpdate,
		// returning the reply as JSON.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		// Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes", empty
		// text or null all become false, so callers must pass the text true to set a default.
		boolean boolBilling = Boolean.parseBoolean(billingCheck);
		boolean boolShipping = Boolean.parseBoolean(shippingCheck);
		// This nested SoapObject becomes the addressData element. Its property names are the
		// server's field names, for example postcode for zip and region for state.
		SoapObject customerEntity =new SoapObject(NAMESPACE, "customerAddressEntityCreate");
		customerEntity.addProperty("firstname", firstName);
		customerEntity.addProperty("lastname", lastName);
		customerEntity.addProperty("company", company);
		customerEntity.addProperty("telephone", telephone);
		customerEntity.addProperty("fax", fax);
		customerEntity.addProperty("city", city);
		customerEntity.addProperty("street", streetAddr);
		customerEntity.addProperty("postcode", zip);
		customerEntity.addProperty("region", state);
		customerEntity.addProperty("country_id", "IN");
		// The flags are added as boxed Boolean values, so they go out typed as booleans rather
		// than strings.
		customerEntity.addProperty("is_default_billing", boolBilling);
		customerEntity.addProperty("is_default_shipping", boolShipping);

		// customerAddressUpdate takes the address id rather than a customer id, so the address to
		// change is chosen by addressId alone.
		request = new SoapObject(NAMESPACE, "customerAddressUpdate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("addressId", addressId);
		request.addProperty("addressData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject updateAddressJson = null;
		try {
			updateAddressJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return updateAddressJson;
	}

	
	// customerAddressCreate
	public static JSONObject addCustomerAddress(final String sessionId, final String customerId, 
			final String firstName, final String lastName, 
			final String company, final String telephone,
			final String fax, final String streetAddr,
			final String city, final String zip,
			final String state, final String country, 
			final String billingCheck, final String shippingCheck) {
		// Builds the same entity as updateCustomerAddress but sends it to customerAddressCreate
		// with the customer id, so a new address is added to that customer.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		// Same parsing rule as in the update: only a case-insensitive "true" sets a default flag.
		boolean billB = Boolean.parseBoolean(billingCheck);
		boolean shipB = Boolean.parseBoolean(shippingCheck);
		SoapObject customerEntity =new SoapObject(NAMESPACE, "customerAddressEntityCreate");
		customerEntity.addProperty("firstname", firstName);
		customerEntity.addProperty("lastname", lastName);
		customerEntity.addProperty("company", company);
		customerEntity.addProperty("telephone", telephone);
		customerEntity.addProperty("fax", fax);
		customerEntity.addProperty("city", city);
		customerEntity.addProperty("street", streetAddr);
		customerEntity.addProperty("postcode", zip);
		customerEntity.addProperty("region", state);
		customerEntity.addProperty("country_id", "IN");
		customerEntity.addProperty("is_default_billing", billB);
		customerEntity.addProperty("is_default_shipping", shipB);

		// The customer id replaces the address id used by the update, which is what makes this a
		// create rather than a change.
		request = new SoapObject(NAMESPACE, "customerAddressCreate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerId", customerId);
		request.addProperty("addressData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject addAddressJson = null;
		try {
			addAddressJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return addAddressJson;
	}
	
	// customerAddressDelete
	public static JSONObject deleteCustomerAddress(final String sessionId, final String addressId) {
		// Deletes one address by its id and returns the reply as JSON.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		request = new SoapObject(NAMESPACE, "customerAddressDelete");
		request.addProperty("sessionId", sessionId);
		request.addProperty("addressId", addressId);
		env.setOutputSoapObject(request);
		System.setProperty("http.keepAlive", "true");
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject deleteAddressJson = null;
		try {
			deleteAddressJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return deleteAddressJson;
	}
	
	// customerCustomerCreate
	public static JSONObject createCustomer(final String sessionId) {
		// This zero-argument overload sends customerCustomerCreate with an entity built entirely
		// from literals, including fixed website, store and group ids, so every call submits the
		// same customer.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		SoapObject customerEntity =new SoapObject(NAMESPACE, "customerCustomerEntityToCreate");
		customerEntity.addProperty("email", "jane.doe@mail.example");
		customerEntity.addProperty("firstname", "Jane");
		customerEntity.addProperty("lastname", "Doe");
		customerEntity.addProperty("password", "PASSWORD_PLACEHOLDER");
		customerEntity.addProperty("website_id", "1");
		customerEntity.addProperty("store_id", "1");
		customerEntity.addProperty("group_id", "1");
		// The entity is nested as customerData under the create request, next to the session id.
		request = new SoapObject(NAMESPACE, "customerCustomerCreate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject createCustomerJson = null;
		try {
			createCustomerJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return createCustomerJson;
	}
	
	// customerCustomerList
	public static JSONObject getCustomerId(final String sessionId, final String emailId) {
		// Looks a customer up by email through customerCustomerList with the filter {email:
		// emailId}. The id is not extracted here, so the caller reads it from the returned JSON,
		// where several matches appear as an array.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		Hashtable ht = new Hashtable<>();
		ht.put("email", emailId);
		request = new SoapObject(NAMESPACE, "customerCustomerList");
		request.addProperty("sessionId", sessionId);
		request.addProperty("filters", ht);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject customerDataJson = null;
		try {
			customerDataJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerDataJson;
	}
	
	// customerCustomerInfo
	public static JSONObject getCustomerInfo(final String sessionId, final String customerId) {
		// Fetches one customer's details by id. No MarshalHashtable is registered because no map
		// is sent.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		request = new SoapObject(NAMESPACE, "customerCustomerInfo");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerId", customerId);
		System.setProperty("http.keepAlive", "true");
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject customerDataJson = null;
		try {
			customerDataJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerDataJson;
	}

	// customerCustomerUpdate
	public static JSONObject updateCustomer(final String sessionId, final String customerId,
			final String email,
			final String firstName, final String lastName,
			final String password) {
		// Sends customerCustomerUpdate with new email, names and password. The reply is returned
		// as JSON.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		SoapObject customerEntity =new SoapObject(NAMESPACE, "customerCustomerEntityToCreate");
		customerEntity.addProperty("email", email);
		// customerId goes both inside the entity and, below, as the request's own customerId
		// argument.
		customerEntity.addProperty("customer_id", customerId);
		customerEntity.addProperty("firstname", firstName);
		customerEntity.addProperty("lastname", lastName);
		customerEntity.addProperty("password", password);
		request = new SoapObject(NAMESPACE, "customerCustomerUpdate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerId", customerId);
		request.addProperty("customerData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject updateCustomerJson = null;
		try {
			updateCustomerJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return updateCustomerJson;
	}
	
	// customerCustomerDelete
	public static JSONObject deleteCustomer(final String sessionId, final String customerId) {
		// Deletes one customer by id. The keep-alive property is not set here, so whatever
		// JVM-wide value an earlier call left still applies.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		request = new SoapObject(NAMESPACE, "customerCustomerDelete");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerId", customerId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject deleteCustomerJson = null;
		try {
			deleteCustomerJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return deleteCustomerJson;
	}
	
	// customerCustomerList
	public static JSONObject getCustomerData(final String sessionId,
			final String customerId) {
		// Uses the same customerCustomerList operation as getCustomerId but filters on
		// customer_id, so it returns the list entry for one known id.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		Hashtable ht = new Hashtable<>();
		ht.put("customer_id", customerId);
		request = new SoapObject(NAMESPACE, "customerCustomerList");
		request.addProperty("sessionId", sessionId);
		request.addProperty("filters", ht);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject customerDataJson = null;
		try {
			customerDataJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return customerDataJson;
	}

	// customerCustomerCreate
	public static JSONObject createCustomer(final String sessionId, final String email,
			final String firstName,
			final String lastName, final String password) {
		// In this overload, email, names and password come from the caller, while website, store
		// and group ids stay fixed at "1" as in the zero-argument version.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		SoapObject customerEntity =new SoapObject(NAMESPACE, "customerCustomerEntityToCreate");
		customerEntity.addProperty("email", email);
		customerEntity.addProperty("firstname", firstName);
		customerEntity.addProperty("lastname", lastName);
		customerEntity.addProperty("password", password);
		customerEntity.addProperty("website_id", "1");
		customerEntity.addProperty("store_id", "1");
		customerEntity.addProperty("group_id", "1");
		request = new SoapObject(NAMESPACE, "customerCustomerCreate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("customerData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject createCustomerJson = null;
		try {
			createCustomerJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return createCustomerJson;
	}
	
	//shoppingCartCreate
	public static JSONObject createCustomerQuoteID(final String sessionId) {
		// Opens a new shopping cart with shoppingCartCreate and returns the reply as JSON. The
		// caller must read the quote id that the cart methods below expect from that JSON.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "shoppingCartCreate");
		request.addProperty("sessionId", sessionId);
		// store_id is sent as the String "1", not as an int.
		request.addProperty("store_id", "1");
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject createQuoteJson = null;
		try {
			createQuoteJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return createQuoteJson;
	}
	
	//shoppingCartProductUpdate
	public static JSONObject updateProductToCart(final String sessionId,
			final String quoteId, final String productId, 
			final String productSku, final String productQty) {
		// Changes one cart line by sending a products array that holds a single
		// shoppingCartProductEntity with product id, sku and quantity.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "shoppingCartProductUpdate");
		request.addProperty("sessionId", sessionId);
		request.addProperty("quoteId", quoteId);
		SoapObject SingleProduct = new SoapObject(NAMESPACE , "shoppingCartProductEntity");
		// PropertyInfo is used instead of addProperty(name, value) so that each field carries a
		// declared type alongside the caller's String value. For example, a productQty of "2"
		// stays the String "2" but is declared as Double.
		PropertyInfo productIdInfo = new PropertyInfo();
		productIdInfo.setName("product_id");
		productIdInfo.setValue(productId);
		productIdInfo.setType(Integer.class);
		SingleProduct.addProperty(productIdInfo);
		PropertyInfo skuInfo = new PropertyInfo();
		skuInfo.setName("sku");
		skuInfo.setValue(productSku);
		skuInfo.setType(String.class);
		SingleProduct.addProperty(skuInfo);
		PropertyInfo qtyInfo = new PropertyInfo();
		qtyInfo.setName("qty");
		qtyInfo.setValue(productQty);
		qtyInfo.setType(Double.class);
		SingleProduct.addProperty(qtyInfo);
		// The entity is wrapped in a shoppingCartProductEntityArray whose only child is this
		// product, so one call touches exactly one line.
		SoapObject EntityArray = new SoapObject(NAMESPACE , "shoppingCartProductEntityArray");
		EntityArray.addProperty("products", SingleProduct);
		request.addProperty("products", EntityArray);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject updateProductToCartJson = null;
		try {
			updateProductToCartJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return updateProductToCartJson;
	}
	
	// shoppingCartProductRemove
	public static JSONObject removeProductFromCart(final String sessionId,
			final String quoteId, final String productId) {
		// Removes a product from the quote by sending the same single-item products array, but the
		// entity carries only product_id, with no sku or quantity.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "shoppingCartProductRemove");
		request.addProperty("sessionId", sessionId);
		request.addProperty("quoteId", quoteId);
		SoapObject SingleProduct = new SoapObject(NAMESPACE , "shoppingCartProductEntity");
		PropertyInfo productIdInfo = new PropertyInfo();
		productIdInfo.setName("product_id");
		productIdInfo.setValue(productId);
		productIdInfo.setType(Integer.class);
		SingleProduct.addProperty(productIdInfo);
		SoapObject EntityArray = new SoapObject(NAMESPACE , "shoppingCartProductEntityArray");
		EntityArray.addProperty("products", SingleProduct);
		request.addProperty("products", EntityArray);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject removeProductFromCartJson = null;
		try {
			removeProductFromCartJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return removeProductFromCartJson;
	}
	
	// shoppingCartCustomerSet
	public static JSONObject setCartCustomer(final String sessionId,
			final String quoteId, final String customerId, final String mode,
			final String firstname, final String lastname, final String email) {
		// Attaches a customer to the quote. Mode, id, names and email go into a
		// shoppingCartCustomerEntity sent as customerData, with mode passed through unchanged.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		// Property names follow the server's entity fields, for example customer_id rather than
		// customerId.
		SoapObject customerEntity =new SoapObject(NAMESPACE, "shoppingCartCustomerEntity");
		customerEntity.addProperty("mode", mode);
		customerEntity.addProperty("customer_id", customerId);
		customerEntity.addProperty("firstname", firstname);
		customerEntity.addProperty("lastname", lastname);
		customerEntity.addProperty("email", email);
		request = new SoapObject(NAMESPACE, "shoppingCartCustomerSet");
		request.addProperty("sessionId", sessionId);
		request.addProperty("quoteId", quoteId);
		request.addProperty("customerData", customerEntity);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject cartCustomerJson = null;
		try {
			cartCustomerJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return cartCustomerJson;
	}
	
	//shoppingCartProductAdd
	public static JSONObject addProductToCart(final String sessionId,
			final String quoteId, final String productId, 
			final String productSku, final String productQty) {
		// Same request shape as updateProductToCart, sent to shoppingCartProductAdd, so it adds
		// one product line with the given id, sku and quantity.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "shoppingCartProductAdd");
		request.addProperty("sessionId", sessionId);
		request.addProperty("quoteId", quoteId);
		SoapObject SingleProduct = new SoapObject(NAMESPACE , "shoppingCartProductEntity");
		PropertyInfo productIdInfo = new PropertyInfo();
		productIdInfo.setName("product_id");
		productIdInfo.setValue(productId);
		productIdInfo.setType(Integer.class);
		SingleProduct.addProperty(productIdInfo);
		PropertyInfo skuInfo = new PropertyInfo();
		skuInfo.setName("sku");
		skuInfo.setValue(productSku);
		skuInfo.setType(String.class);
		SingleProduct.addProperty(skuInfo);
		PropertyInfo qtyInfo = new PropertyInfo();
		qtyInfo.setName("qty");
		qtyInfo.setValue(productQty);
		qtyInfo.setType(Double.class);
		SingleProduct.addProperty(qtyInfo);
		// The array holds only this product, so adding several products takes one call each.
		SoapObject EntityArray = new SoapObject(NAMESPACE , "shoppingCartProductEntityArray");
		EntityArray.addProperty("products", SingleProduct);
		request.addProperty("products", EntityArray);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject addProductToCartJson = null;
		try {
			addProductToCartJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return addProductToCartJson;
	}
	
	//shoppingCartPaymentMethod
	public static JSONObject paymentMethod(final String sessionId,
			final String paymentMethod, final String quoteId) {
		// Sets the quote's payment method by its code and returns the reply as JSON. The card
		// fields are sent empty, and the store is the String "1".
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		// quoteId is parsed to int here, unlike in the other cart methods, which send it as a
		// String. "42" becomes 42, while null or non-numeric text throws NumberFormatException
		// before any request is built.
		int quot=Integer.parseInt(quoteId);
		SoapObject customerEntity =new SoapObject(NAMESPACE, "shoppingCartPaymentMethodEntity");
		customerEntity.addProperty("po_number ", null);
		customerEntity.addProperty("method", paymentMethod);
		customerEntity.addProperty("cc_cid", null);
		customerEntity.addProperty("cc_owner",null);
		customerEntity.addProperty("cc_number",null);
		customerEntity.addProperty("cc_type",null);
		customerEntity.addProperty("cc_exp_year",null);
		customerEntity.addProperty("cc_exp_month", null);
		request = new SoapObject(NAMESPACE, "shoppingCartPaymentMethod");
		request.addProperty("sessionId", sessionId);
		// The parsed int is sent, so this quoteId is written as an int.
		request.addProperty("quoteId", quot);
		request.addProperty("paymentData", customerEntity);
		request.addProperty("store", "1");
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject paymentMethodJson = null;
		try {
			paymentMethodJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return paymentMethodJson;
	}
	
	//shoppingCartTotals
	public static JSONObject getCartTotalAmount(final String sessionId,
			final String quoteId) {
		// Requests the totals of a quote and returns the reply as JSON. Numeric-looking values
		// come back as JSON numbers because XML.toJSONObject converts them, and nothing is summed
		// here.
		env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		System.setProperty("http.keepAlive", "true");
		request = new SoapObject(NAMESPACE, "shoppingCartTotals");
		request.addProperty("sessionId", sessionId);
		request.addProperty("quoteId", quoteId);
		env.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;
		MarshalHashtable mh = new MarshalHashtable();
		mh.register(env);
		try {
			androidHttpTransport.call("", env);
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			result = env.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		JSONObject getCartTotalJson = null;
		try {
			// As elsewhere, one total line becomes an object and several become an array, so
			// readers must handle both shapes.
			getCartTotalJson = XML.toJSONObject(androidHttpTransport.responseDump);
		} catch (JSONException e) {
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		return getCartTotalJson;
	}
	
}
