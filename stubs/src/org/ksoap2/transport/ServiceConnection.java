/*
 * Stands in for ksoap2-android's org.ksoap2.transport.ServiceConnection (no registry serves
 * ksoap2): the HTTP(S) connection one SOAP call goes out on.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A class in this stub; ksoap2-android declares ServiceConnection an interface.
 */
public class ServiceConnection {
	final HttpURLConnection connection;

	ServiceConnection(String url, int timeout) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public void disconnect() {
		connection.disconnect();
	}
}
