package com.FensaLio.WebServices.EnterpriseAPISoapService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

import shopstub.PayUGateway;
import shopstub.ShopServer;

@RunWith(ShopTestRunner.class)
public class EnterpriseAPISoapServiceTest {

	@Test
	public void setTransactionThenGetTransactionReportTheReferenceAndThePaymentState() {
		ShopServer.start();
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
		SetTransactionResponseMessage set = service.setTransaction("ONE_ZERO", "safekey", WS_Enums.transactionType.PAYMENT, true, false, false,
				info, buyer, cart, null, null, null, null, null, null, null, null, null, null, null, null, "user", "pass");
		assertTrue(set.successful);
		assertEquals("ORDER-7", set.merchantReference);

		additionalInfo lookup = new additionalInfo();
		lookup.payUReference = set.payUReference;
		GetTransactionResponseMessage get = service.getTransaction("ONE_ZERO", "safekey", lookup, "user", "pass");
		assertEquals(set.payUReference + " ORDER-7 NEW", get.payUReference + " " + get.merchantReference + " " + get.transactionState);
		assertFalse(get.successful);

		PayUGateway.markPaid(set.payUReference);
		get = service.getTransaction("ONE_ZERO", "safekey", lookup, "user", "pass");
		assertEquals("SUCCESSFUL", get.transactionState);
		assertTrue(get.successful);
	}
}
