/*
 * Sends three string properties to ksoap2 in a fixed index order shared by getProperty and
 * getPropertyInfo. The amount is sent as whatever text the caller stored; nothing here converts or
 * validates it.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The Basket element of setTransaction: the amount in cents as text, e.g. "12550" for 125.50.
 */
public class basket implements KvmSerializable {

	public String amountInCents;
	public String currencyCode;
	public String description;

	public basket(){}

	@Override
	public Object getProperty(int index) {
		switch (index)
		{
			case 0:
				return amountInCents;
			case 1:
				return currencyCode;
			case 2:
				return description;
		}
		// Indices past 2 return null, and getPropertyCount keeps ksoap2 within 0 to 2.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		switch (index)
		{
			case 0:
				info.name = "amountInCents";
				break;
			case 1:
				info.name = "currencyCode";
				break;
			case 2:
				info.name = "description";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
