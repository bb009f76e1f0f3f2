package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * Response of an operation the app does not call: the client only builds it, so it reads no field.
 */
public class DeleteTransactionResponseMessage extends FieldlessElement {

	/**
	 * The server's reply is ignored, so nothing is read from it.
	 */
	public DeleteTransactionResponseMessage(){}

	/**
	 * Reads nothing from soapObject, so any reply, or null, gives the same empty message.
	 */
	public DeleteTransactionResponseMessage(SoapObject soapObject){}
}
