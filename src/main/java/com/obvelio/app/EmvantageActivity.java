/*
 * Starts an SDK payment for the saved quote and shows a progress bar while the SDK reports back
 * through this activity's three callback methods. On success the order is marked not placed and
 * PlaceOrder takes over and finishes this screen. On failure or a page-load error the screen shows
 * a toast and finishes at once.
 */
package com.obvelio.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gardatia.pgsdk.EmvPGService;
import com.gardatia.pgsdk.EmvPaymentTransactionCallback;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

/**
 * Pays the current quote (grandTotal) through the Emvantage SDK, then places the order.
 * Paid but not yet placed, _orderStatus stays false, so SplashScreen places it on the next start.
 */
public class EmvantageActivity extends Activity implements EmvPaymentTransactionCallback
{
	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

	SaveSharedPrefenceSettings saveShared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		saveShared = SaveSharedPrefenceSettings.getInstance(EmvantageActivity.this);

		Bundle params = new Bundle();
		params.putString("MerchantID", MERCHANT_ID);
		// The quote id doubles as the merchant order id; it is the same key PlaceOrder later
		// orders.
		params.putString("ME_OrderID", saveShared.getQuoteID());
		params.putString("TxnAmount", getIntent().getStringExtra("grandTotal"));
		EmvPGService.getService().startPaymentTransaction(this, params, this);
	}

	public void onTransactionSuccess(Bundle inResponse) {
		// Written before PlaceOrder starts; that task sets it to true only after the order call
		// returns an id.
		saveShared.setOrderStatus(false);
		new PlaceOrder(this).execute("EmvantageGateway");
	}

	public void onTransactionFailure(String inMessage, Bundle inResponse) {
		Toast.makeText(this, inMessage, Toast.LENGTH_LONG).show();
		finish();
	}

	public void onErrorLoadingWebPage(int iniErrorCode, String inDescription, String inFailingUrl) {
		Toast.makeText(this, "Check Network Connection !", Toast.LENGTH_LONG).show();
		finish();
	}
}
