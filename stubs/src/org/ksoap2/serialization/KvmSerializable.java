/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.KvmSerializable (no registry serves
 * ksoap2): a bean written to the envelope as one child element per indexed property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Fills info's name (the element name) and type for the property at index. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
