package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request element the client maps and passes along; the app sets none of its fields, so it has none.
 */
public class autoPay implements KvmSerializable {

	public autoPay(){}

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
