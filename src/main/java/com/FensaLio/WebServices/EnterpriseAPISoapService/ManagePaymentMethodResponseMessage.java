package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Response of an operation the app does not call: the client only builds it, so it reads no field.
 */
public class ManagePaymentMethodResponseMessage implements KvmSerializable {

	public ManagePaymentMethodResponseMessage(){}

	public ManagePaymentMethodResponseMessage(SoapObject soapObject){}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
