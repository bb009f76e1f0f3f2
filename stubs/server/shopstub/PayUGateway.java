/*
 * Stand-in for PayU's Enterprise API (SOAP 1.1, https://staging.payu.co.za/service/PayUAPI, also
 * reached at .../PayUAPI/getTransaction) as the client com.FensaLio...EnterpriseAPISoapService calls it:
 * setTransaction opens a transaction and answers its payUReference; getTransaction (by payUReference)
 * answers its state, NEW and not successful until a test's own call
 * markPaid(payUReference) makes it SUCCESSFUL. No payment page is served; other operations answer a SOAP fault.
 */
package shopstub;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

public class PayUGateway {

	/** payUReference to merchantReference. */
	private static final Map<String, String> transactions = new HashMap<>();
	/** payUReference to state: NEW, or SUCCESSFUL once a test marked it paid. */
	private static final Map<String, String> states = new HashMap<>();

	/** A test's own call: the transaction with this payUReference is paid from now on. */
	public static synchronized void markPaid(String payUReference) {
		states.put(payUReference, "SUCCESSFUL");
	}

	static void handle(HttpExchange ex) throws IOException {
		Document request;
		try {
			// prefixes stay in the names: the client writes some (n0:, n1:, v:) it does not declare
			request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ex.getRequestBody());
		} catch (Exception e) {
			fault(ex, "Unreadable request: " + e.getMessage());
			return;
		}
		Element operation = null;
		for (Node n = element(request, "Body").getFirstChild(); n != null && operation == null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				operation = (Element) n;
			}
		}
		String name = operation == null ? "" : local(operation);
		String result;
		synchronized (PayUGateway.class) {
			// Neither operation checks the safe key or the credentials the request carries, and
			// setTransaction reads only merchantReference, whereas PayU refuses a call whose safe
			// key or credentials it does not recognise.
			if (name.equals("setTransaction")) {
				String merchantReference = text(operation, "merchantReference");
				String payUReference = String.valueOf(100000000000L + transactions.size() + 1);
				transactions.put(payUReference, merchantReference);
				states.put(payUReference, "NEW");
				result = field("successful", "true") + field("payUReference", payUReference) + field("merchantReference", merchantReference)
						+ field("resultCode", "00") + field("resultMessage", "Successful");
			} else if (name.equals("getTransaction")) {
				String payUReference = text(operation, "payUReference");
				String state = states.get(payUReference);
				if (state == null) {
					result = field("successful", "false") + field("resultCode", "999") + field("resultMessage", "Transaction not found");
				} else {
					boolean paid = state.equals("SUCCESSFUL");
					result = field("successful", String.valueOf(paid)) + field("payUReference", payUReference)
							+ field("merchantReference", transactions.get(payUReference)) + field("transactionState", state)
							+ field("resultCode", paid ? "00" : "P001") + field("resultMessage", paid ? "Successful" : "Transaction not paid");
				}
			} else {
				result = null;
			}
		}
		if (result == null) {
			fault(ex, "Operation not supported by the stand-in: " + name);
			return;
		}
		ShopServer.reply(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns2:" + name + "Response xmlns:ns2=\"http://soap.api.controller.web.payjar.com/\"><return>" + result
				+ "</return></ns2:" + name + "Response></soap:Body></soap:Envelope>");
	}

	private static void fault(HttpExchange ex, String message) throws IOException {
		ShopServer.reply(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode>" + field("faultstring", message) + "</soap:Fault></soap:Body></soap:Envelope>");
	}

	/** The first element under node (or node itself) with this local name. */
	private static Element element(Node node, String name) {
		if (node instanceof Element && local((Element) node).equals(name)) {
			return (Element) node;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Element found = element(children.item(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the first element with this local name, null if absent or empty. */
	private static String text(Node node, String name) {
		Element e = element(node, name);
		return e == null || e.getTextContent().isEmpty() ? null : e.getTextContent();
	}

	private static String local(Element e) {
		return e.getTagName().substring(e.getTagName().indexOf(':') + 1);
	}

	private static String field(String name, String value) {
		return value == null ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}
}
