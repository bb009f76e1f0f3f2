/*
 * Carries one key/value pair both ways. The SoapObject constructor reads key and value from a
 * response element, and the KvmSerializable methods write them back as two string properties:
 * index 0 is key and index 1 is value. VectorcustomField builds one of these per child element.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * One key/value custom field.
 */
public class customField implements KvmSerializable {

	public String key;
	public String value;

	public customField(){}

	/**
	 * Absent properties leave the field null.
	 */
	public customField(SoapObject soapObject) {
		if (soapObject == null)
			return;
		key = text(soapObject, "key");
		value = text(soapObject, "value");
	}

	private static String text(SoapObject soapObject, String name) {
		// hasProperty is checked first so a missing name gives null, and any present value becomes
		// text through toString.
		Object obj = soapObject.hasProperty(name) ? soapObject.getProperty(name) : null;
		return obj == null ? null : obj.toString();
	}

	@Override
	public Object getProperty(int index) {
		return index == 0 ? key : index == 1 ? value : null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		// Any index other than 0 is named value; this stays consistent only because
		// getPropertyCount limits ksoap2 to 0 and 1.
		info.name = index == 0 ? "key" : "value";
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
