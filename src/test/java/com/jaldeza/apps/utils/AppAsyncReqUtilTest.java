/*
 * Checks the two HTTP helpers against a local server: readHttpResp returns the body with
 * surrounding whitespace removed, and readHttpRtrResp returns "ERROR" when requests fail.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;
import com.sun.net.httpserver.HttpServer;

@RunWith(ShopTestRunner.class)
public class AppAsyncReqUtilTest {

	@Test
	public void getReturnsTrimmedBodyAndErrorAfterRetries() throws Exception {
		final AtomicInteger missing = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", ex -> {
			byte[] body = "  {\"a\":1}\n".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(body); }
		});
		server.createContext("/missing", ex -> {
			missing.incrementAndGet();
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("{\"a\":1}", AppAsyncReqUtil.readHttpResp(base + "/ok"));
			assertEquals("ERROR", AppAsyncReqUtil.readHttpRtrResp(base + "/missing", 2));
			// A retry count of 2 means three requests in total: the first plus two retries.
			assertEquals(3, missing.get());
		} finally {
			server.stop(0);
		}
		int closed;
		// Binding and closing a socket leaves a port with nothing listening, so the connection is
		// refused rather than answered.
		try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
		assertEquals("ERROR", AppAsyncReqUtil.readHttpRtrResp("http://127.0.0.1:" + closed + "/x", 1));
	}
}
