/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject (no registry serves ksoap2):
 * an element with ordered, named properties, built for a request or read from a reply.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
	final List<AttributeInfo> attributes = new ArrayList<AttributeInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public void addAttribute(AttributeInfo info) {
		attributes.add(info);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The value of the first property with this name, or null when there is none. */
	public Object getProperty(String name) {
		// ksoap2 throws a RuntimeException for a name it lacks rather than returning null.
		for (PropertyInfo info : properties) {
			if (info.name.equals(name)) {
				return info.value;
			}
		}
		return null;
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo info : properties) {
			if (info.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(name).append('{');
		for (PropertyInfo info : properties) {
			buf.append(info.name).append('=').append(info.value).append("; ");
		}
		return buf.append('}').toString();
	}
}
