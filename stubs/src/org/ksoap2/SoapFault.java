/*
 * Stands in for ksoap2-android's org.ksoap2.SoapFault (no registry serves ksoap2): a SOAP 1.1
 * Fault read from a reply body.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
	public String faultstring;

	/** Reads the faultstring; the parser stands on the Fault start tag. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (parser.getName().equals("faultstring")) {
				faultstring = parser.nextText();
			} else {
				// ksoap2 also keeps faultcode, faultactor and detail.
				SoapEnvelope.skip(parser);
			}
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}
}
