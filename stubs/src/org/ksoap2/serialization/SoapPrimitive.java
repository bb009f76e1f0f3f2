/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (no registry serves
 * ksoap2): a text-only element of a reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
