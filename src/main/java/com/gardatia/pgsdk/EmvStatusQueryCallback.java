package com.gardatia.pgsdk;

import android.os.Bundle;

/*******************************************************************************
Interface EmvStatusQueryCallback
Receives the result of a status query for a past transaction, either the
response data or a failure reason.
*******************************************************************************/
public interface EmvStatusQueryCallback {

	/***************************************************************************
	 *Method:- onStatusQueryCompleted
	 ***************************************************************************/
	public void onStatusQueryCompleted(Bundle inResponse);
	
	/***************************************************************************
	 *Method:- onStatusQueryFailed
	 ***************************************************************************/
	public void onStatusQueryFailed(String inFailureReason);
}
