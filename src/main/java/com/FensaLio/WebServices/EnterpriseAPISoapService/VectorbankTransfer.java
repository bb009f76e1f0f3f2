package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * A list of bankTransfer elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorbankTransfer extends Vector<SoapObject> implements KvmSerializable {

	public VectorbankTransfer(){}

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "bankTransfer";
		info.type = SoapObject.class;
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
