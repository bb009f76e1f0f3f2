/*
 * Exposes its string fields to ksoap2 by index, with getProperty and getPropertyInfo sharing one
 * index order. The isGetTransaction flag shrinks the property count, so only the leading indices
 * are serialised.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The AdditionalInformation element of setTransaction and getTransaction.
 */
public class additionalInfo implements KvmSerializable {

	public String merchantReference;
	public String payUReference;
	public String cancelUrl;
	public String returnUrl;
	public String supportedPaymentMethods;
	/**
	 * Set by getTransaction: then only the two references (indices 0 and 1) are sent. Never sent itself.
	 */
	public boolean isGetTransaction;

	public additionalInfo(){}

	@Override
	public Object getProperty(int index) {
		switch (index)
		{
			case 0:
				return merchantReference;
			case 1:
				return payUReference;
			case 2:
				return cancelUrl;
			case 3:
				return returnUrl;
			case 4:
				return supportedPaymentMethods;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// The count only trims the tail, so any field meant for getTransaction must stay at the
		// front of both switches. A URL set here is silently left out when the flag is true.
		return isGetTransaction ? 2 : 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every property is a string, so the type is set once before the name switch.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index)
		{
			case 0:
				info.name = "merchantReference";
				break;
			case 1:
				info.name = "payUReference";
				break;
			case 2:
				info.name = "cancelUrl";
				break;
			case 3:
				info.name = "returnUrl";
				break;
			case 4:
				info.name = "supportedPaymentMethods";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
