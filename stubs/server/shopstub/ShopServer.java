/*
 * Stand-in for the shop's servers (every host the app names): the Magento SOAP v2 API, the JSON API
 * and the GCM app server, with the shop's state in memory (see Shop), plus the product and banner
 * images. Plain JDK code: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443.
 */
package shopstub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class ShopServer {

	/** Path prefix to handler; the longest matching prefix wins, whatever the host or scheme. */
	private static final Map<String, HttpHandler> routes = new LinkedHashMap<>();
	/** GCM registration ids the app server holds. */
	public static final List<String> gcmRegistrations = new ArrayList<>();
	/** While a test holds it true, every call is answered 503, as from a back end that is down. */
	public static volatile boolean down;
	/** "host path" of each call that came over plain HTTP, images aside (tests clear it). */
	public static final List<String> plainRequests = new ArrayList<>();
	private static boolean started;

	static {
		route("/api/v2_soap", MagentoSoap::handle);
		for (String prefix : new String[] {"/shop", "/store", "/storefront"}) {
			route(prefix + "/shoppingcart", api(Shop::shoppingCart));
			route(prefix + "/placeorder", api(Shop::placeOrder));
			route(prefix + "/inventory", api(Shop::inventory));
		}
		route("/shop/quoteproduct", api(Shop::quoteProduct));
		route("/shop/moveguestdata", api(Shop::moveGuestData));
		route("/shop/customer", api(Shop::setCustomer));
		route("/shop/customeraddress", api(Shop::setAddresses));
		route("/api/applycoupon", api(Shop::applyCoupon));
		route("/api/cod", api(Shop::cod));
		route("/app/home", api(Shop::home));
		route("/catalog/productlist", api(Shop::productList));
		route("/catalog/search", api(Shop::search));
		route("/gcm/Register", ShopServer::gcm);
		route("/media/", ShopServer::image);
		route("/Payment/", EmvantageGateway::handle);
		route("/service/PayUAPI", PayUGateway::handle);
	}

	public static synchronized void route(String prefix, HttpHandler handler) {
		routes.put(prefix, handler);
	}

	/** Starts both listeners once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			Shop.load(System.getProperty("stub.dir", "stubs") + "/catalog.json");
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : new HttpServer[] {http, https}) {
				server.createContext("/", ShopServer::dispatch);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "shopstub");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in back end did not start", e);
		}
	}

	/** Run: java -Dstub.keystore=target/stub-server.jks -Dstub.dir=stubs -cp ... shopstub.ShopServer */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("shop stand-in listening on 127.0.0.1:80 and 127.0.0.1:443");
		Thread.currentThread().join();
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!(ex instanceof HttpsExchange) && !path.startsWith("/media/")) {
			synchronized (plainRequests) {
				plainRequests.add(ex.getRequestHeaders().getFirst("Host") + " " + path);
			}
		}
		HttpHandler handler = null;
		int best = -1;
		synchronized (ShopServer.class) {
			for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
				if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					handler = e.getValue();
				}
			}
		}
		try {
			if (down) {
				reply(ex, 503, "text/plain", "Service Unavailable");
			} else if (handler == null) {
				reply(ex, 404, "text/plain", "Not Found");
			} else {
				handler.handle(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** A JSON API call: query parameters in (a repeated name gives its values joined by commas), body text out. */
	private static HttpHandler api(Function<Map<String, String>, String> call) {
		return ex -> {
			String body;
			synchronized (Shop.class) {
				body = call.apply(query(ex.getRequestURI().getRawQuery()));
			}
			reply(ex, 200, "application/json", body);
		};
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				q.merge(name, value, (a, b) -> a + "," + b);
			}
		}
		return q;
	}

	static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** GCM app server: a form POST regId=<id> registers (…/unregister drops it). */
	private static void gcm(HttpExchange ex) throws IOException {
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String regId = query(form).get("regId");
		synchronized (gcmRegistrations) {
			if (ex.getRequestURI().getPath().endsWith("/unregister")) {
				gcmRegistrations.remove(regId);
			} else if (regId != null && !gcmRegistrations.contains(regId)) {
				gcmRegistrations.add(regId);
			}
		}
		reply(ex, 200, "text/plain", "OK");
	}

	/** /media/<name>.png: a small square whose colour comes from the name. */
	private static void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(ex.getRequestURI().getPath().hashCode() | 0x404040).getRGB();
		for (int y = 0; y < 96; y++) {
			for (int x = 0; x < 96; x++) {
				img.setRGB(x, y, (x < 8 || y < 8 || x > 87 || y > 87) ? 0xffffff : rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		reply(ex, 200, "image/png", png.toByteArray());
	}
}
