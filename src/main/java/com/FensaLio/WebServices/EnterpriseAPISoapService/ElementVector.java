/*
 * Lets ksoap2 serialise a Vector as a repeated element. Each list entry is one property, and every
 * property reports the name and type given to the constructor, so a list of three entries goes out
 * as three elements of that name.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A list that serialises each element under one element name and type.
 */
abstract class ElementVector<E> extends Vector<E> implements KvmSerializable {

	private final String name;
	private final Class<?> type;

	ElementVector(String name, Class<?> type) {
		this.name = name;
		this.type = type;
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
		// The index is never consulted, so element i is sent under the same name and type as
		// element 0.
		info.name = name;
		info.type = type;
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
