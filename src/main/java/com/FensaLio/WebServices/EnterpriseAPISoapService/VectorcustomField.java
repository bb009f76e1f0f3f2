package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * A list of customField elements, as read from a response's customFields.
 */
public class VectorcustomField extends Vector<customField> implements KvmSerializable {

	public VectorcustomField(){}

	/**
	 * Each child that is a SoapObject becomes one customField; other children are skipped.
	 */
	public VectorcustomField(SoapObject soapObject) {
		if (soapObject == null)
			return;
		for (int i = 0; i < soapObject.getPropertyCount(); i++)
		{
			Object obj = soapObject.getProperty(i);
			if (obj instanceof SoapObject)
				add(new customField((SoapObject) obj));
		}
	}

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
		info.name = "customField";
		info.type = customField.class;
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
