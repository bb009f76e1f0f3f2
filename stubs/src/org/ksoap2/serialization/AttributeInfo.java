/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.AttributeInfo (no registry serves
 * ksoap2): an XML attribute written on a SoapObject's element.
 */
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
