package com.gardatia.pgsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*******************************************************************************
Class EmvPGService
The SDK's entry point: holds the current transaction's callback and opens
the payment screen (EmvPGActivity).
*******************************************************************************/
public class EmvPGService {

	private static EmvPGService mService;

	public EmvPaymentTransactionCallback mPaymentTransactionCallback;

	/***************************************************************************
	 *Method:- getService
	 ***************************************************************************/
	public static synchronized EmvPGService getService() {

		// It is created lazily under the class lock, so all callers share one instance.
		if (mService == null)
			mService = new EmvPGService();
		return mService;
	}

	/***************************************************************************
	 *Method:- startPaymentTransaction
	 *inParams are the payment request's fields (String values), sent to the
	 *gateway as they are; inCallback receives the result.
	 ***************************************************************************/
	public void startPaymentTransaction(Activity inActivity, Bundle inParams, EmvPaymentTransactionCallback inCallback) {

		// The callback is stored before the screen opens, and a new transaction replaces the
		// previous one.
		mPaymentTransactionCallback = inCallback;

		Intent aIntent = new Intent(inActivity, EmvPGActivity.class);
		// The entries travel as intent extras, which EmvPGActivity turns into query parameters.
		aIntent.putExtras(inParams);
		inActivity.startActivity(aIntent);
	}
}
