/*
 * Holds the getTransaction reply. The SoapObject constructor copies seven named properties into
 * public fields, and the KvmSerializable methods hand the same fields back by index 0 to 6. All
 * are typed as strings except successful, which is a boolean. getProperty and getPropertyInfo must
 * keep one index order, or values would be paired with the wrong names.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Response of getTransaction. transactionState tells the payment's state ("NEW" until paid,
 * "SUCCESSFUL" once paid); successful is true only for a successful payment.
 */
public class GetTransactionResponseMessage implements KvmSerializable {

	public String displayMessage;
	public String merchantReference;
	public String payUReference;
	public String resultCode;
	public String resultMessage;
	public boolean successful;
	public String transactionState;

	public GetTransactionResponseMessage(){}

	/**
	 * Absent properties leave a field at its default; successful is true only for "true" in any case.
	 */
	public GetTransactionResponseMessage(SoapObject soapObject) {
		// A null reply leaves every string field null and successful false.
		if (soapObject == null)
			return;
		displayMessage = text(soapObject, "displayMessage");
		merchantReference = text(soapObject, "merchantReference");
		payUReference = text(soapObject, "payUReference");
		resultCode = text(soapObject, "resultCode");
		resultMessage = text(soapObject, "resultMessage");
		// Example: "TRUE" gives true, while "1", "yes" or a missing property (text returns null)
		// give false.
		successful = Boolean.parseBoolean(text(soapObject, "successful"));
		transactionState = text(soapObject, "transactionState");
	}

	private static String text(SoapObject soapObject, String name) {
		// hasProperty is checked first so an absent name yields null instead of a lookup on a
		// missing property. Any present value is turned into text with toString, so even a numeric
		// value arrives as a string.
		Object obj = soapObject.hasProperty(name) ? soapObject.getProperty(name) : null;
		return obj == null ? null : obj.toString();
	}

	@Override
	public Object getProperty(int index) {
		switch (index)
		{
			case 0:
				return displayMessage;
			case 1:
				return merchantReference;
			case 2:
				return payUReference;
			case 3:
				return resultCode;
			case 4:
				return resultMessage;
			case 5:
				// The value is boxed to fit the Object return, and getPropertyInfo marks this
				// index BOOLEAN_CLASS to match.
				return Boolean.valueOf(successful);
			case 6:
				return transactionState;
		}
		// Indices outside 0 to 6 return null, and getPropertyCount keeps ksoap2 within that range.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// STRING_CLASS is the default for every index, and only index 5 overrides it.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index)
		{
			case 0:
				info.name = "displayMessage";
				break;
			case 1:
				info.name = "merchantReference";
				break;
			case 2:
				info.name = "payUReference";
				break;
			case 3:
				info.name = "resultCode";
				break;
			case 4:
				info.name = "resultMessage";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "successful";
				break;
			case 6:
				info.name = "transactionState";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
