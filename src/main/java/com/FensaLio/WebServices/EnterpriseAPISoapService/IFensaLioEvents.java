package com.FensaLio.WebServices.EnterpriseAPISoapService;

/**
 * Receives the events of the client's ...Async calls. FensaLioStartedRequest, FensaLioEndedRequest
 * and FensaLioFinished run on the UI thread; FensaLioFinishedWithException runs on the worker thread.
 */
public interface IFensaLioEvents {

	public void FensaLioStartedRequest();

	/**
	 * methodName is the operation ("setTransaction", "getTransaction", ...), data its response message.
	 */
	public void FensaLioFinished(String methodName, Object data);

	/**
	 * This runs off the UI thread, so post to the main thread before touching views.
	 */
	public void FensaLioFinishedWithException(Exception ex);

	public void FensaLioEndedRequest();
}
