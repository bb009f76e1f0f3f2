package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.Hashtable;

import org.json.JSONObject;
import org.json.XML;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalHashtable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.obvelio.app.ShopTestRunner;
import com.sun.net.httpserver.HttpServer;

/**
 * The ksoap2 stand-in against a loopback SOAP server, with envelopes built the way
 * MagentoWebServices builds them (its URL is a constant, so the transport is pointed here).
 */
@RunWith(ShopTestRunner.class)
public class SoapRoundTripTest {
	private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
			+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:Magento\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	private HttpServer server;
	private String url;
	private String request;
	private int status;
	private String reply;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/v2_soap/", exchange -> {
			request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = String.format(ENVELOPE, reply).getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2_soap/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private SoapSerializationEnvelope envelope(SoapObject request) {
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		env.dotNet = false;
		env.xsd = SoapSerializationEnvelope.XSD;
		env.enc = SoapSerializationEnvelope.ENC;
		env.setOutputSoapObject(request);
		new MarshalHashtable().register(env);
		return env;
	}

	@Test
	public void loginAndFilteredListGoOutAsRpcEncodedAndComeBackParsedAndDumped() throws Exception {
		SoapObject login = new SoapObject("urn:Magento", "login");
		login.addProperty("username", "mobileuser");
		login.addProperty("apiKey", "YOUR_API_KEY");
		SoapSerializationEnvelope env = envelope(login);
		status = 200;
		reply = "<ns1:loginResponse><loginReturn xsi:type=\"xsd:string\">sess42</loginReturn></ns1:loginResponse>";
		new HttpTransportSE(url).call("", env);
		assertTrue(request, request.matches(".*<(\\w+):login [^>]*xmlns:\\1=\"urn:Magento\".*"));
		assertTrue(request, request.contains("<username i:type=\"d:string\">mobileuser</username>"));
		assertEquals("sess42", env.getResponse().toString());

		Hashtable<String, String> filters = new Hashtable<>();
		filters.put("customer_id", "42");
		SoapObject list = new SoapObject("urn:Magento", "salesOrderList");
		list.addProperty("sessionId", "sess42");
		list.addProperty("filters", filters);
		env = envelope(list);
		reply = "<ns1:salesOrderListResponse><result><item><increment_id xsi:type=\"xsd:string\">100000007</increment_id>"
				+ "</item></result></ns1:salesOrderListResponse>";
		HttpTransportSE transport = new HttpTransportSE(url);
		transport.debug = true;
		transport.call("", env);
		assertTrue(request, request.matches(".*<filters i:type=\"(\\w+):Map\" xmlns:\\1=\"http://xml.apache.org/xml-soap\">"
				+ "<item><key i:type=\"d:string\">customer_id</key><value i:type=\"d:string\">42</value></item></filters>.*"));
		SoapObject result = (SoapObject) env.getResponse();
		assertEquals("100000007", ((SoapObject) result.getProperty("item")).getProperty("increment_id").toString());
		JSONObject json = XML.toJSONObject(transport.responseDump);
		assertEquals("100000007", json.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body")
				.getJSONObject("ns1:salesOrderListResponse").getJSONObject("result").getJSONObject("item")
				.getJSONObject("increment_id").getString("content"));
	}

	@Test
	public void faultReplyRaisesSoapFault() throws Exception {
		SoapObject request = new SoapObject("urn:Magento", "customerAddressList");
		request.addProperty("sessionId", "expired");
		SoapSerializationEnvelope env = envelope(request);
		status = 500;
		reply = "<SOAP-ENV:Fault><faultcode>5</faultcode><faultstring>Session expired. Try to relogin.</faultstring></SOAP-ENV:Fault>";
		HttpTransportSE transport = new HttpTransportSE(url);
		transport.debug = true;
		transport.call("", env);
		assertTrue(transport.responseDump.contains("Session expired"));
		try {
			env.getResponse();
			fail("no SoapFault");
		} catch (SoapFault e) {
			assertEquals("Session expired. Try to relogin.", e.faultstring);
		}
	}
}
