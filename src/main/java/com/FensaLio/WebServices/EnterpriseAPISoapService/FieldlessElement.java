package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A SOAP element whose fields the app never sets or reads: it serialises with no properties.
 */
abstract class FieldlessElement implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// With zero properties, every subclass is written as an empty element.
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	}

	/**
	 * Values sent back by the server are discarded.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}
}
