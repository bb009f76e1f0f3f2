/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (no registry serves ksoap2):
 * the name, value and declared type of one property of a SoapObject or KvmSerializable bean.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class STRING_CLASS = String.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;
	public static final Class VECTOR_CLASS = java.util.Vector.class;

	public String name;
	/** The declared type; a primitive's xsi:type follows it when it names a known class. */
	public Object type;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
