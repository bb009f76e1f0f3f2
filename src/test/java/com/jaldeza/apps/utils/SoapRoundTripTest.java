/*
 * Sends a customerCustomerList request with a filter map through ksoap2's HttpTransportSE to a
 * loopback HttpServer. The server records the body and answers every request with a SOAP fault and
 * HTTP 500. The test then matches the written request against a pattern for RPC-encoded SOAP 1.1.
 * It also checks that the raw reply was captured and that reading the response raises SoapFault
 * with the server's fault string.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.Hashtable;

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
 * The ksoap2 stand-in's request wire shape and fault path against a loopback SOAP server, with the
 * envelope built the way MagentoWebServices builds it (MagentoWebServicesTest covers its replies).
 */
@RunWith(ShopTestRunner.class)
public class SoapRoundTripTest {
	/**
	 * Written on the server's handler thread, read by the test after call returns.
	 */
	private String request;

	@Test
	public void filteredListGoesOutRpcEncodedAndAFaultReplyRaisesSoapFault() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress when the URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/v2_soap/", exchange -> {
			request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>5</faultcode><faultstring>Session expired. Try to relogin.</faultstring>"
					+ "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			// A SOAP 1.1 fault travels with status 500; the declared length must equal the bytes
			// written.
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// With dotNet off and these xsd and enc namespaces, each simple value is written with
			// an i:type attribute, which the pattern below requires.
			env.dotNet = false;
			env.xsd = SoapSerializationEnvelope.XSD;
			env.enc = SoapSerializationEnvelope.ENC;
			Hashtable<String, String> filters = new Hashtable<>();
			filters.put("email", "a@mail.example");
			SoapObject list = new SoapObject("urn:Magento", "customerCustomerList");
			list.addProperty("sessionId", "sess42");
			list.addProperty("filters", filters);
			env.setOutputSoapObject(list);
			// Registering MarshalHashtable lets the Hashtable property be written as a Map of item
			// elements, each holding a key and a value.
			new MarshalHashtable().register(env);
			HttpTransportSE transport = new HttpTransportSE("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2_soap/");
			// debug keeps the raw reply in responseDump for the check below.
			transport.debug = true;
			transport.call("", env);

			// Back-references tie each element prefix to the namespace it declares, whatever
			// prefix name is chosen; the at sign may be written as a character reference.
			assertTrue(request, request.matches(".*<v:Envelope [^>]*xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\".*"
					+ "<v:Body><(\\w+):customerCustomerList [^>]*xmlns:\\1=\"urn:Magento\">"
					+ "<sessionId i:type=\"d:string\">sess42</sessionId>"
					+ "<filters i:type=\"(\\w+):Map\" xmlns:\\2=\"http://xml.apache.org/xml-soap\">"
					+ "<item><key i:type=\"d:string\">email</key><value i:type=\"d:string\">a(@|&#64;)mail.example</value></item></filters>.*"));
			assertTrue(transport.responseDump, transport.responseDump.contains("Session expired"));
			try {
				// call returned normally, so the fault surfaces only when the response is read.
				env.getResponse();
				fail("no SoapFault");
			} catch (SoapFault e) {
				assertEquals("Session expired. Try to relogin.", e.faultstring);
			}
		} finally {
			// Runs even when an assertion fails, and stop(0) frees the port at once.
			server.stop(0);
		}
	}
}
