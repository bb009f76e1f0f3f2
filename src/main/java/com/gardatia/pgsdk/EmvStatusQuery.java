/*
 * Holds the five values that identify a past transaction for a status query, as public strings set
 * once by the constructor and never checked.
 */
package com.gardatia.pgsdk;

/*******************************************************************************
Class EmvStatusQuery
Represents the Transaction Status Data
*******************************************************************************/
public class EmvStatusQuery {
	
	public String mOrderId;
	public String mTxnId;
	public String mTxnAmount;
	public String mTxnDate;
	public String mMerchantId;
	
	/**
	 * Arguments arrive as order, merchant, transaction, amount, date, so callers must follow this
	 * order rather than the field order.
	 */
	public EmvStatusQuery(String inOrderId, String inMerchantId, String inTxnId, String inTxnAmount, String inTxnDate) {
		
		mOrderId = inOrderId;
		mMerchantId = inMerchantId;
		mTxnId = inTxnId;
		mTxnAmount = inTxnAmount;
		mTxnDate = inTxnDate;
	}
}
