/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (no registry
 * serves ksoap2): writes the outgoing SoapObject as a SOAP 1.1 rpc/encoded body (unqualified
 * property elements, xsi:type on primitives, nested SoapObjects, KvmSerializable beans, Hashtables
 * through MarshalHashtable) and reads the reply body into SoapObject and SoapPrimitive values.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: a null is written as xsi:nil instead of xsi:null. */
	public boolean dotNet;
	/** Leaves xsi:type off every element. */
	public boolean implicitTypes;
	private boolean addAdornments = true;
	private final Hashtable<Class, String[]> classToType = new Hashtable<Class, String[]>();
	MarshalHashtable hashtableMarshal;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** Adornments are the id and root attributes on the body element. */
	public void setAddAdornments(boolean value) {
		addAdornments = value;
	}

	/** Names the xsi:type written for a KvmSerializable bean of this class. */
	public void addMapping(String namespace, String name, Class clazz) {
		classToType.put(clazz, new String[] { namespace, name });
	}

	/** The first property of the reply's body element: the return value. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		// Only the first property is returned; ksoap2 returns a Vector of all of them when the
		// body holds more than one.
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject obj = (SoapObject) bodyOut;
		writer.startTag(obj.getNamespace(), obj.getName());
		if (addAdornments) {
			writer.attribute(null, "id", "o0");
			writer.attribute(enc, "root", "1");
		}
		for (AttributeInfo attribute : obj.attributes) {
			writer.attribute(null, attribute.name, String.valueOf(attribute.value));
		}
		writeObjectBody(writer, obj);
		writer.endTag(obj.getNamespace(), obj.getName());
	}

	private void writeObjectBody(XmlSerializer writer, SoapObject obj) throws IOException {
		for (PropertyInfo info : obj.properties) {
			writeProperty(writer, info.name, info.value, info.type);
		}
	}

	void writeProperty(XmlSerializer writer, String name, Object value, Object type) throws IOException {
		writer.startTag("", name);
		if (value == null) {
			writer.attribute(xsi, dotNet ? "nil" : "null", "true");
		} else if (value instanceof SoapObject) {
			SoapObject obj = (SoapObject) value;
			writeType(writer, obj.getNamespace(), obj.getName());
			writeObjectBody(writer, obj);
		} else if (value instanceof KvmSerializable) {
			KvmSerializable bean = (KvmSerializable) value;
			String[] beanType = classToType.get(value.getClass());
			if (beanType != null) {
				writeType(writer, beanType[0], beanType[1]);
			}
			for (int i = 0; i < bean.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				bean.getPropertyInfo(i, null, info);
				writeProperty(writer, info.name, bean.getProperty(i), info.type);
			}
		} else if (value instanceof Hashtable) {
			if (hashtableMarshal == null) {
				throw new RuntimeException("Cannot serialize: " + value);
			}
			hashtableMarshal.writeInstance(this, writer, (Hashtable) value);
		} else {
			writeType(writer, xsd, xsdType(type instanceof Class ? (Class) type : value.getClass()));
			writer.text(value.toString());
		}
		writer.endTag("", name);
	}

	void writeType(XmlSerializer writer, String namespace, String name) throws IOException {
		if (!implicitTypes) {
			writer.attribute(xsi, "type", writer.getPrefix(namespace, true) + ":" + name);
		}
	}

	private static String xsdType(Class type) {
		if (type == Integer.class) {
			return "int";
		} else if (type == Long.class) {
			return "long";
		} else if (type == Double.class) {
			return "double";
		} else if (type == Boolean.class) {
			return "boolean";
		}
		return "string";
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if (parser.getName().equals("Fault") && env.equals(parser.getNamespace())) {
			SoapFault fault = new SoapFault();
			fault.parse(parser);
			bodyIn = fault;
		} else {
			Object body = read(parser);
			bodyIn = body instanceof SoapObject ? body : new SoapObject(parser.getNamespace(), parser.getName());
		}
	}

	/**
	 * Reads one element: one with child elements becomes a SoapObject holding them as properties
	 * by name, a nil one null, any other a SoapPrimitive of its text.
	 */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		// href and id references are not followed here; ksoap2 resolves them to the referenced
		// element.
		SoapObject obj = null;
		boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"))
				|| "true".equals(parser.getAttributeValue(xsi, "null"));
		StringBuilder text = new StringBuilder();
		String namespace = parser.getNamespace();
		String name = parser.getName();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(namespace, name);
				}
				String property = parser.getName();
				obj.addProperty(property, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (obj != null) {
			return obj;
		}
		return nil ? null : new SoapPrimitive(text.toString());
	}
}
