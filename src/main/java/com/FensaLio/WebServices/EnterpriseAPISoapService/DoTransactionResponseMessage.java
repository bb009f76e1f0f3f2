package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * Response of an operation the app does not call: the client only builds it, so it reads no field.
 */
public class DoTransactionResponseMessage extends FieldlessElement {

	public DoTransactionResponseMessage(){}

	/**
	 * Reads nothing from soapObject, so any reply, or null, gives the same empty message.
	 */
	public DoTransactionResponseMessage(SoapObject soapObject){}
}
