/*
 * Exercises the SOAP payment client against a stub gateway. The first test runs the full cycle:
 * setTransaction creates a transaction, getTransaction reports it NEW and unsuccessful, and once
 * the stub marks it paid the same lookup reports SUCCESSFUL. The second test points the client at
 * a local HTTP server only to capture the request body and check that custom fields are written
 * into it.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;
import com.sun.net.httpserver.HttpServer;

import shopstub.PayUGateway;
import shopstub.ShopServer;

@RunWith(ShopTestRunner.class)
public class EnterpriseAPISoapServiceTest {

	@Test
	public void setTransactionThenGetTransactionReportTheReferenceAndThePaymentState() {
		ShopServer.start();
		// A null context is enough for the synchronous calls used in this test.
		EnterpriseAPISoapService service = new EnterpriseAPISoapService(null, "https://staging.payu.co.za/service/PayUAPI");
		additionalInfo info = new additionalInfo();
		info.merchantReference = "ORDER-7";
		info.returnUrl = "https://www.shop.example/payu/return";
		info.cancelUrl = "https://www.shop.example/payu/cancel";
		info.supportedPaymentMethods = "CREDITCARD";
		customer buyer = new customer();
		buyer.email = "asha@example.com";
		basket cart = new basket();
		cart.amountInCents = "12550";
		cart.currencyCode = "ZAR";
		cart.description = "Pump A#";
		// Synchronous call, so the response comes back as a return value rather than through a
		// listener.
		SetTransactionResponseMessage set = service.setTransaction("ONE_ZERO", "safekey", WS_Enums.transactionType.PAYMENT, true, false, false,
				info, buyer, cart, null, null, null, null, null, null, null, null, null, null, null, null, "user", "pass");
		assertTrue(set.successful);
		assertEquals("ORDER-7", set.merchantReference);

		additionalInfo lookup = new additionalInfo();
		lookup.payUReference = set.payUReference;
		GetTransactionResponseMessage get = service.getTransaction("ONE_ZERO", "safekey", lookup, "user", "pass");
		// Reference, merchant reference and state are joined into one string so that a mismatch in
		// any of them shows all three in the failure message.
		assertEquals(set.payUReference + " ORDER-7 NEW", get.payUReference + " " + get.merchantReference + " " + get.transactionState);
		assertFalse(get.successful);

		// Marks the transaction paid in the stub, as if the buyer had completed the payment page.
		PayUGateway.markPaid(set.payUReference);
		get = service.getTransaction("ONE_ZERO", "safekey", lookup, "user", "pass");
		assertEquals("SUCCESSFUL", get.transactionState);
		assertTrue(get.successful);
	}

	@Test
	public void setTransactionSendsTheCustomFieldsItIsGiven() throws Exception {
		final String[] request = new String[1];
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// Replies 500 with no body after recording the request, so setTransaction fails; the
			// empty catch absorbs that, since only the request is checked.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		customField field = new customField();
		field.key = "channel";
		field.value = "app";
		VectorcustomField fields = new VectorcustomField();
		fields.add(field);
		try {
			new EnterpriseAPISoapService(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/").setTransaction("ONE_ZERO", "safekey",
					WS_Enums.transactionType.PAYMENT, true, false, false, new additionalInfo(), new customer(), new basket(),
					null, null, null, null, null, null, null, null, null, fields, null, null, "user", "pass");
		} catch (Exception noReply) {
		} finally {
			server.stop(0);
		}
		// Checks only for the text ">channel</" and ">app</", not the element names around them;
		// the captured body is the failure message.
		assertTrue(request[0], request[0].contains(">channel</") && request[0].contains(">app</"));
	}
}
