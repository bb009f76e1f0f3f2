/*
 * Stands in for ksoap2-android's org.ksoap2.transport.KeepAliveHttpsTransportSE (no registry
 * serves ksoap2): HttpTransportSE to https://host:port/file.
 */
package org.ksoap2.transport;

/**
 * Extends HttpTransportSE here; ksoap2-android's class extends HttpsTransportSE.
 */
public class KeepAliveHttpsTransportSE extends HttpTransportSE {

	public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
