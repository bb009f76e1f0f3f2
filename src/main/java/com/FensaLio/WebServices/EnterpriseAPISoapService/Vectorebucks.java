package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A list of ebucks elements. The app sends none, so the elements stay plain ebuckss.
 */
public class Vectorebucks extends Vector<ebucks> implements KvmSerializable {

	public Vectorebucks(){}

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
		info.name = "ebucks";
		info.type = ebucks.class;
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
