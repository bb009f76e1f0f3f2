/*
 * Drives a two-step redirect payment. onCreate builds the merchant, buyer and basket data and
 * calls setTransaction asynchronously, and the service reports each result through
 * FensaLioFinished on this activity. A successful setTransaction stores the gateway reference and
 * opens the payment page in the browser; when the user comes back, onResume sees the reference and
 * calls getTransaction. A successful lookup hands off to PlaceOrder; an unsuccessful answer shows
 * its result message and finishes, and a transport exception finishes with a network toast.
 */
package com.obvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.FensaLio.WebServices.EnterpriseAPISoapService.EnterpriseAPISoapService;
import com.FensaLio.WebServices.EnterpriseAPISoapService.GetTransactionResponseMessage;
import com.FensaLio.WebServices.EnterpriseAPISoapService.IFensaLioEvents;
import com.FensaLio.WebServices.EnterpriseAPISoapService.SetTransactionResponseMessage;
import com.FensaLio.WebServices.EnterpriseAPISoapService.WS_Enums;
import com.FensaLio.WebServices.EnterpriseAPISoapService.additionalInfo;
import com.FensaLio.WebServices.EnterpriseAPISoapService.basket;
import com.FensaLio.WebServices.EnterpriseAPISoapService.customer;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

/**
 * Pays the current quote through PayU's redirect payment page: setTransaction, the page in the browser,
 * and back in this screen (onResume) getTransaction; a successful payment places the order.
 */
public class PayUActivity extends Activity implements IFensaLioEvents
{
	private static final String SAFE_KEY = "YOUR_SAFE_KEY";
	private static final String API_USER = "YOUR_API_USER";
	private static final String API_PASSWORD = "YOUR_API_PASSWORD";

	EnterpriseAPISoapService service;
	/**
	 * Null until setTransaction succeeds; it is what makes onResume send the lookup, so the first
	 * onResume after onCreate does nothing.
	 */
	String payUReference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		SaveSharedPrefenceSettings saveShared = SaveSharedPrefenceSettings.getInstance(PayUActivity.this);

		// first, last, company, email, street, city, state, zip, country, tel, fax
		String []customerInfo = getIntent().getStringExtra("customerInfo").split("@@@");
		additionalInfo info = new additionalInfo();
		// The quote id is the merchant reference, which getTransaction reports back.
		info.merchantReference = saveShared.getQuoteID();
		info.returnUrl = "https://www.shop.example/payu/return";
		info.cancelUrl = "https://www.shop.example/payu/cancel";
		customer buyer = new customer();
		buyer.firstName = customerInfo[0];
		buyer.lastName = customerInfo[1];
		buyer.email = customerInfo[3];
		buyer.mobile = customerInfo[9];
		basket cart = new basket();
		// Total converted to cents and rounded, e.g. "125.50" becomes 12550; a missing or
		// non-numeric grandTotal throws here, before any request.
		cart.amountInCents = String.valueOf(Math.round(Double.parseDouble(getIntent().getStringExtra("grandTotal"))*100));
		cart.currencyCode = "INR";
		cart.description = getIntent().getStringExtra("productName");

		service = new EnterpriseAPISoapService(this, "https://staging.payu.co.za/service/PayUAPI");
		try
		{
			// Exceptions while starting the call are only logged and the progress bar stays;
			// failures during the call arrive at FensaLioFinishedWithException.
			service.setTransactionAsync("ONE_ZERO", SAFE_KEY, WS_Enums.transactionType.PAYMENT, true, false, false, info, buyer, cart,
					null, null, null, null, null, null, null, null, null, null, null, API_USER, API_PASSWORD);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the payment page: ask PayU whether it was paid
		if(payUReference != null)
		{
			additionalInfo lookup = new additionalInfo();
			lookup.payUReference = payUReference;
			try
			{
				service.getTransactionAsync("ONE_ZERO", SAFE_KEY, lookup, API_USER, API_PASSWORD);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	public void FensaLioFinished(String methodName, Object data) {
		String resultMessage;
		// Any method name other than setTransaction is taken as the getTransaction reply, so the
		// cast relies on only those two calls being made.
		if(methodName.equals("setTransaction"))
		{
			SetTransactionResponseMessage set = (SetTransactionResponseMessage) data;
			if(set.successful)
			{
				payUReference = set.payUReference;
				// This activity stays in the back stack, so returning from the browser triggers
				// onResume and the lookup; the return skips the failure toast.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://staging.payu.co.za/rpp.do?PayUReference="+payUReference)));
				return;
			}
			resultMessage = set.resultMessage;
		}
		else
		{
			GetTransactionResponseMessage get = (GetTransactionResponseMessage) data;
			// successful is false while the payment is still NEW, as the service test shows, so
			// coming back without paying ends in the failure toast.
			if(get.successful)
			{
				new PlaceOrder(this).execute("payU");
				return;
			}
			resultMessage = get.resultMessage;
		}
		Toast.makeText(this, "Payment Failed ! "+resultMessage, Toast.LENGTH_LONG).show();
		finish();
	}

	public void FensaLioFinishedWithException(final Exception ex) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PayUActivity.this, "Check Network Connection !", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	/**
	 * Request start and end need no handling; the progress bar stays up throughout.
	 */
	public void FensaLioStartedRequest() {
	}

	public void FensaLioEndedRequest() {
	}
}
