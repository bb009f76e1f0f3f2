/*
 * Stand-in for the Emvantage payment gateway (host pg.emvantage.example), as the Emvantage PG SDK
 * (com.gardatia.pgsdk) reaches it: GET /Payment/PaymentRequest.aspx with the request fields opens a
 * transaction and redirects to /Payment/<TxnID>/ResponseForMobileApp.aspx, the page EmvWebView
 * reads: a hidden input id="response" holding the response JSON, signed with RespThumbPrint
 * (SHA-256, hex, of MerchantID|TxnID|ME_OrderID|TxnAmount|TxnDate|TxnTime|TxnRespMessage|TxnStatus|TxnAuthCode|TxnReference).
 * No card is taken: an order counts as unpaid (TxnStatus "1") unless a test's own call markPaid(ME_OrderID) says so.
 */
package shopstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

public class EmvantageGateway {

	/** TxnID to the request's fields. */
	private static final Map<String, Map<String, String>> transactions = new HashMap<>();
	/** ME_OrderIDs a test marked paid. */
	private static final Set<String> paid = new HashSet<>();

	/** A test's own call: the order with this ME_OrderID is paid from now on. */
	public static synchronized void markPaid(String orderId) {
		paid.add(orderId);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/Payment/PaymentRequest.aspx")) {
			Map<String, String> request = ShopServer.query(ex.getRequestURI().getRawQuery());
			String txnId;
			synchronized (EmvantageGateway.class) {
				txnId = String.valueOf(700000 + transactions.size() + 1);
				transactions.put(txnId, request);
			}
			String scheme = ex instanceof HttpsExchange ? "https://" : "http://";
			ex.getResponseHeaders().set("Location", scheme + ex.getRequestHeaders().getFirst("Host") + "/Payment/" + txnId + "/ResponseForMobileApp.aspx");
			ex.sendResponseHeaders(302, -1);
		} else if (path.matches("/Payment/\\d+/ResponseForMobileApp\\.aspx")) {
			String txnId = path.split("/")[2];
			Map<String, String> request;
			boolean isPaid;
			synchronized (EmvantageGateway.class) {
				request = transactions.get(txnId);
				isPaid = request != null && paid.contains(request.get("ME_OrderID"));
			}
			if (request == null) {
				ShopServer.reply(ex, 404, "text/plain", "Not Found");
				return;
			}
			Date now = new Date();
			String[] fields = {"MerchantID", request.get("MerchantID"), "TxnID", txnId, "ME_OrderID", request.get("ME_OrderID"),
					"TxnAmount", request.get("TxnAmount"), "TxnDate", new SimpleDateFormat("yyyy-MM-dd").format(now),
					"TxnTime", new SimpleDateFormat("HH:mm:ss").format(now), "TxnRespMessage", isPaid ? "Transaction Successful" : "Transaction Not Paid",
					"TxnStatus", isPaid ? "0" : "1", "TxnAuthCode", isPaid ? "A" + txnId : "", "TxnReference", "EMV" + txnId};
			JSONObject response = new JSONObject();
			StringBuilder message = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				response.put(fields[i], fields[i + 1]);
				message.append(i == 0 ? "" : "|").append(fields[i + 1]);
			}
			response.put("RespThumbPrint", sha256(message.toString()));
			String value = response.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
			ShopServer.reply(ex, 200, "text/html", "<html><body><form><input type=\"hidden\" id=\"response\" value=\"" + value + "\"/></form></body></html>");
		} else {
			ShopServer.reply(ex, 404, "text/plain", "Not Found");
		}
	}

	private static String sha256(String message) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
