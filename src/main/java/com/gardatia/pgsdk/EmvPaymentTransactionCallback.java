package com.gardatia.pgsdk;

import android.os.Bundle;

/*******************************************************************************
Interface EmvPaymentTransactionCallback
Implemented by the merchant application. EmvWebView calls it on the UI thread
with the gateway's response (every value a String: MerchantID, TxnID,
ME_OrderID, TxnAmount, TxnDate, TxnTime, TxnRespMessage, TxnStatus,
TxnAuthCode, TxnReference, RespThumbPrint).
*******************************************************************************/
public interface EmvPaymentTransactionCallback {

	/***************************************************************************
	 *Method:- onTransactionSuccess
	 *Called when TxnStatus is "0" and the thumbprint matched.
	 ***************************************************************************/
	public void onTransactionSuccess(Bundle inResponse);

	/***************************************************************************
	 *Method:- onTransactionFailure
	 *inMessage is TxnRespMessage, or "Invalid Checksum" when the thumbprint
	 *did not match.
	 ***************************************************************************/
	public void onTransactionFailure(String inMessage, Bundle inResponse);

	/***************************************************************************
	 *Method:- onErrorLoadingWebPage
	 *Called when the payment page cannot be reached (ERROR_CONNECT).
	 ***************************************************************************/
	public void onErrorLoadingWebPage(int iniErrorCode, String inDescription, String inFailingUrl);
}
