/*
 * Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (no registry serves ksoap2):
 * POSTs a SOAP envelope over HTTP or HTTPS (HttpURLConnection, the JVM's default trust) and parses
 * the reply into the envelope; with debug set it keeps the request and reply text.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	public boolean debug;
	public String requestDump;
	public String responseDump;
	protected final String url;
	protected final int timeout;
	/** The connection the next call goes out on; a call uses it up. */
	private ServiceConnection connection;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public ServiceConnection getServiceConnection() throws IOException {
		if (connection == null) {
			connection = new ServiceConnection(url, timeout);
		}
		return connection;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		call(soapAction, envelope, null);
	}

	/** Sends the envelope with the given extra headers and returns the reply's headers. */
	public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
			throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		if (debug) {
			requestDump = request.toString("UTF-8");
		}

		HttpURLConnection http = getServiceConnection().connection;
		connection = null;
		http.setRequestMethod("POST");
		// A null soapAction is passed on as it is; ksoap2 sends a quoted empty string instead.
		http.setRequestProperty("SOAPAction", soapAction);
		http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		if (headers != null) {
			for (HeaderProperty header : headers) {
				http.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		OutputStream out = http.getOutputStream();
		request.writeTo(out);
		out.close();

		// a SOAP fault comes with status 500 and is read like any other reply
		int status = http.getResponseCode();
		InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		if (in != null) {
			if ("gzip".equalsIgnoreCase(http.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				response.write(buf, 0, n);
			}
			in.close();
		}
		if (debug) {
			responseDump = response.toString("UTF-8");
		}
		if (status >= 300 && status != 500) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}

		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(response.toByteArray()), null);
		envelope.parse(parser);

		List<HeaderProperty> replyHeaders = new ArrayList<HeaderProperty>();
		for (Map.Entry<String, List<String>> entry : http.getHeaderFields().entrySet()) {
			for (String value : entry.getValue()) {
				replyHeaders.add(new HeaderProperty(entry.getKey(), value));
			}
		}
		return replyHeaders;
	}
}
