/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.MarshalHashtable (no registry serves
 * ksoap2): once registered, a Hashtable property is written as an Apache SOAP Map of
 * item/key/value elements.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

public class MarshalHashtable {
	public static final String NAMESPACE = "http://xml.apache.org/xml-soap";

	public void register(SoapSerializationEnvelope envelope) {
		envelope.hashtableMarshal = this;
	}

	void writeInstance(SoapSerializationEnvelope envelope, XmlSerializer writer, Hashtable map) throws IOException {
		envelope.writeType(writer, NAMESPACE, "Map");
		for (Enumeration keys = map.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			writer.startTag("", "item");
			envelope.writeProperty(writer, "key", key, null);
			envelope.writeProperty(writer, "value", map.get(key), null);
			writer.endTag("", "item");
		}
	}
}
