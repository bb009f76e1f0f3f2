package com.gardatia.pgsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/*******************************************************************************
Class EmvPGActivity
The payment screen: an EmvWebView with a progress bar over it. It loads the
gateway's payment page with the request fields from its intent extras;
EmvWebView finishes it when the response arrives.
*******************************************************************************/
public class EmvPGActivity extends Activity {

	private static final String PAYMENT_URL = "https://pg.emvantage.example/Payment/PaymentRequest.aspx";

	// Shown by EmvWebView while a page loads
	public static ProgressBar mProgress;

	/***************************************************************************
	 *Method:- onCreate
	 ***************************************************************************/
	@Override
	protected void onCreate(Bundle inSavedInstanceState) {

		super.onCreate(inSavedInstanceState);

		// Every extra becomes a query parameter, read with getString, which gives null for a value
		// that is not a String.
		Bundle aParams = getIntent().getExtras();

		// The views are built here: the SDK ships no layout
		FrameLayout aLayout = new FrameLayout(this);
		EmvWebView aWebView = new EmvWebView(this, aParams);
		aLayout.addView(aWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// This is static so EmvWebView can reach it, and it is replaced on every onCreate.
		mProgress = new ProgressBar(this);
		aLayout.addView(mProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(aLayout);

		// Start the payment request
		Uri.Builder aUrl = Uri.parse(PAYMENT_URL).buildUpon();
		// Parameter order follows the Bundle's key set, which has no defined order.
		for (String aKey : aParams.keySet()) {

			aUrl.appendQueryParameter(aKey, aParams.getString(aKey));
		}
		EmvUtility.debugLog("Payment request " + aUrl);
		aWebView.loadUrl(aUrl.toString());
	}
}
