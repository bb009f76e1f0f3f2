/*
 * Shows the gateway's payment pages in a WebView with JavaScript on, and shows or hides the shared
 * progress view as each page starts and finishes. When a page whose URL ends with the callback
 * page name finishes, it injects script that passes that page's response field to the registered
 * JavaScript interface. That interface parses the JSON into a Bundle and rebuilds a pipe-joined
 * message from ten fields. It checks that message's thumbprint against the one sent, then finishes
 * the hosting Activity and reports success or failure through the service's payment callback.
 * Connection errors also finish the Activity and are reported through that callback.
 */
package com.gardatia.pgsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatia.pgsdk.emvantage.checksum.checksum;

import java.util.Iterator;

import org.json.JSONObject;

/*******************************************************************************
 * Class EmvWebView The PG Payment Control, a WebView that loads the payment 
 * pages and, once the callback page has loaded, extracts the transaction 
 * response and returns it to the merchant application.
 ******************************************************************************/
public class EmvWebView extends WebView {

	/**
	 * Matched with endsWith on the finished URL, so a URL with a query string or fragment after
	 * the page name does not trigger extraction.
	 */
	private static final String CALLBACK = "ResponseForMobileApp.aspx";

	private volatile boolean mbMerchantCallbackURLLoaded;
	/**
	 * Name under which the interface is exposed to page script; it must match the window.HTMLOUT
	 * reference in the injected script below.
	 */
	private static final String HTML_OUT = "HTMLOUT";
	/**
	 * Reads the value of the element with id 'response' and passes it to processResponse; if the
	 * page has no such element, the script throws before the call.
	 */
	private static final String JAVA_SCRIPT = "javascript:window.HTMLOUT.processResponse(document.getElementById('response').value);";
	private static final String SUCCESS = "01";
	private static final String Y = "Y";

	/***************************************************************************
	 * Method:- EmvWebView
	 **************************************************************************/
	public EmvWebView(Context inContext, Bundle inParams) {
		super(inContext);

		// Set the WebViewClient
		setWebViewClient(new EmvWebViewClient());
		// Alerts are only logged and then handled by the default chrome client behaviour.
		setWebChromeClient(new WebChromeClient() {

			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				EmvUtility.debugLog("JavaScript Alert " + url);
				return super.onJsAlert(view, url, message, result);
			}
		});

		// Enable JavaScript
		getSettings().setJavaScriptEnabled(true);
		// Registered in the constructor, before any page loads, so the script injected after the
		// callback page finishes can reach it.
		addJavascriptInterface(new EmvJavaScriptInterface(), HTML_OUT);
	}

	/***************************************************************************
	 * Class:- EmvWebViewClient
	 **************************************************************************/
	private class EmvWebViewClient extends WebViewClient {

		/***************************************************************************
		 * Method:- onPageStarted
		 **************************************************************************/
		public synchronized void onPageStarted(WebView inView, String inUrl, Bitmap inFavicon) {

			// Runs for every page in the payment flow, including redirects, so the progress view
			// is shown again on each hop.
			super.onPageStarted(inView, inUrl, inFavicon);
			EmvUtility.debugLog("Page started loading " + inUrl);

			// Start the Progress Dialog
			startProgressDialog();
		}

		/***************************************************************************
		 * Method:- onPageFinished
		 **************************************************************************/
		public synchronized void onPageFinished(WebView inView, String inUrl) {

			// Exceptions are logged and swallowed so a failure here does not escape the WebView
			// callback.
			try {
				super.onPageFinished(inView, inUrl);
				EmvUtility.debugLog("Page finished loading " + inUrl);

				// Stop the progress Dialog
				stopProgressDialog();

				// Check Whether Page Finished is the Call back Url
				if (inUrl.endsWith(CALLBACK)) {

					EmvUtility.debugLog("CAS Callback Url is finished loading. Extract data now. ");
					// Loading a javascript: URL runs the script in the current page instead of
					// navigating away. The bridge method it calls runs on a WebView background
					// thread, not the UI thread.
					loadUrl(JAVA_SCRIPT);
				}
			} catch (Exception inEx) {
				EmvUtility.printStackTrace(inEx);
			}
		}

		/***************************************************************************
		 * Method:- onReceivedError
		 **************************************************************************/
		public synchronized void onReceivedError(WebView inView, int iniErrorCode, String inDescription, String inFailingUrl) {

			super.onReceivedError(inView, iniErrorCode, inDescription, inFailingUrl);
			EmvUtility.debugLog("Error occured while loading url " + inFailingUrl);
			EmvUtility.debugLog("Error code is " + iniErrorCode + "Description is " + inDescription);

			// Only connection failures end the flow; every other error code is just logged and the
			// WebView stays open.
			if (iniErrorCode == ERROR_CONNECT) {

				// Finish this activity
				((Activity) getContext()).finish();

				// Get the Payment Transaction Callback
				EmvPaymentTransactionCallback aPaymentTransactionCallback = EmvPGService.getService().mPaymentTransactionCallback;
				// With no callback registered, the Activity still closes but nothing is reported.
				if (aPaymentTransactionCallback != null) {

					aPaymentTransactionCallback.onErrorLoadingWebPage(iniErrorCode, inDescription, inFailingUrl);
				}
			}
		}

		/***************************************************************************
		 * Method:- onReceivedSslError
		 **************************************************************************/
		public synchronized void onReceivedSslError(WebView inView, SslErrorHandler inHandler, SslError inError) {

			// Received SSL Error
			EmvUtility.debugLog("SSL Error occured " + inError.toString());
			EmvUtility.debugLog("SSL Handler is " + inHandler);

			// Cancelling stops the load. No merchant callback is invoked here, so the user stays
			// on the current page.
			if (inHandler != null)
				inHandler.cancel();
		}
	}

	/***************************************************************************
	 * Method:- startProgressDialog
	 **************************************************************************/
	private synchronized void startProgressDialog() {

		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise, so this works from any caller.
		try {

			((Activity) getContext()).runOnUiThread(new Runnable() {

				public void run() {

					// Start the Progress Dialog
					EmvPGActivity.mProgress.setVisibility(View.VISIBLE);
					EmvUtility.debugLog("Progress dialog started");
				}
			});
		} catch (Exception inEx) {

			EmvUtility.printStackTrace(inEx);
		}
	}

	/***************************************************************************
	 * Method:- stopProgressDialog
	 **************************************************************************/
	private synchronized void stopProgressDialog() {

		try {
			((Activity) getContext()).runOnUiThread(new Runnable() {

				public void run() {

					// Stop the Progress Dialog
					EmvPGActivity.mProgress.setVisibility(View.GONE);
					EmvUtility.debugLog("Progress dialog ended");
				}
			});
		} catch (Exception inEx) {

			EmvUtility.printStackTrace(inEx);
		}
	}

	/***************************************************************************
	 * Class:- EmvJavaScriptInterface
	 **************************************************************************/
	private class EmvJavaScriptInterface {

		/***************************************************************************
		 * Method:- processResponse
		 **************************************************************************/
		@JavascriptInterface
		public synchronized void processResponse(String inResponse) {

			// Parsing, checksum checking and reporting happen in that order. Any exception is
			// logged, and then no callback fires and the Activity is not finished.
			try {
				EmvUtility.debugLog("Merchant Response is " + inResponse);

				// Parse the Response and return to the Merchant Application
				Bundle Response = parseResponse(inResponse);

				// Verify the Checksum
				if (isValidChecksum(Response)) {

					EmvUtility.debugLog("Valid Checksum Returning the response back to Merchant Application");
					returnResponse(Response);
				} else {

					EmvUtility.debugLog("Invalid Checksum.");
					// Even on a mismatch, the merchant receives the parsed fields alongside the
					// failure reason.
					returnChecksumFailure(Response);
				}
			} catch (Exception inEx) {

				EmvUtility.printStackTrace(inEx);
			}
		}

		/***************************************************************************
		 * Method:- returnChecksumFailure
		 **************************************************************************/
		private synchronized void returnChecksumFailure(final Bundle inResponse) {

			try {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					public void run() {

						// The Activity is finished before the callback runs, so the merchant code
						// runs after the payment screen is already closing.
						try {
							// Finish this activity
							((Activity) getContext()).finish();

							// Get the Payment Transaction Callback
							EmvPaymentTransactionCallback aPaymentTransactionCallback = EmvPGService.getService().mPaymentTransactionCallback;
							if (aPaymentTransactionCallback != null) {

								aPaymentTransactionCallback.onTransactionFailure("Invalid Checksum", inResponse);
							}
						} catch (Exception inEx) {

							EmvUtility.printStackTrace(inEx);
						}
					}
				});
			} catch (Exception inEx) {

				EmvUtility.printStackTrace(inEx);
			}
		}

		/***************************************************************************
		 * Method:- returnResponse
		 **************************************************************************/
		private synchronized void returnResponse(final Bundle inResponse) {

			try {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					public void run() {

						try {
							// Finish this activity
							((Activity) getContext()).finish();

							// Get the Payment Transaction Callback
							EmvPaymentTransactionCallback aPaymentTransactionCallback = EmvPGService.getService().mPaymentTransactionCallback;
							if (aPaymentTransactionCallback != null) {

								// Check if trns is a success or failure
								if (inResponse.getString("TxnStatus").equalsIgnoreCase("0")) {

									aPaymentTransactionCallback.onTransactionSuccess(inResponse);
								} else {

									// On failure, the gateway's own response message is passed as
									// the reason.
									aPaymentTransactionCallback.onTransactionFailure(inResponse.getString("TxnRespMessage"), inResponse);
								}
							}
						} catch (Exception inEx) {

							EmvUtility.printStackTrace(inEx);
						}
					}
				});
			} catch (Exception inEx) {

				EmvUtility.printStackTrace(inEx);
			}
		}
	}

	/***************************************************************************
	 * Method:- parseResponse
	 **************************************************************************/
	private synchronized Bundle parseResponse(String inResponse) {

		EmvUtility.debugLog("Parsing the Merchant Response");
		// Returned empty, not null, when parsing fails, so callers can always call size() on it.
		Bundle Response = new Bundle();
		try {

			// Read the string and parse the response
			JSONObject Obj = new JSONObject(inResponse);
			if (Obj != null && Obj.length() > 0) {

				Iterator<String> Keys = Obj.keys();
				while (Keys.hasNext()) {

					String Key = Keys.next();
					// getString turns non-string JSON values such as numbers into their text, so
					// every Bundle entry is a String.
					String Value = Obj.getString(Key);

					EmvUtility.debugLog(Key + " = " + Value);
					Response.putString(Key, Value);
				}
			}
		} catch (Exception inEx) {

			EmvUtility.debugLog("Error while parsing the Merchant Response");
			EmvUtility.printStackTrace(inEx);
		}

		return Response;
	}

	/***************************************************************************
	 * Method:- isValidChecksum
	 **************************************************************************/
	private synchronized boolean isValidChecksum(Bundle inResponse) {

		boolean bIsValid = false;

		// An empty bundle, for example after a parse failure, skips the check and returns false,
		// which sends the response down the checksum-failure path.
		if (inResponse != null && inResponse.size() > 0) {

			try {
				// Extract the Values
				String aMerchantId = inResponse.getString("MerchantID");
				String aTransactionId = inResponse.getString("TxnID");
				String aTransactionValue = inResponse.getString("ME_OrderID");
				String aTransactionAmount = inResponse.getString("TxnAmount");
				String aTransactionDate = inResponse.getString("TxnDate");
				String aTransactionTime = inResponse.getString("TxnTime");
				String aTransactionMessage = inResponse.getString("TxnRespMessage");
				String aTransactionStatus = inResponse.getString("TxnStatus");
				String aTransactionAuthCode = inResponse.getString("TxnAuthCode");
				String aTransactionReference = inResponse.getString("TxnReference");

				// Fields are joined with '|' in this fixed order, which must match how the sender
				// built its thumbprint. For example, MerchantID "M1", TxnID "T9" and ME_OrderID
				// "O5" begin the message as "M1|T9|O5|...". A missing field is concatenated as the
				// text "null".
				String aMessage = aMerchantId + "|" + aTransactionId + "|" + aTransactionValue + "|" + aTransactionAmount + "|" + aTransactionDate + "|" +
						aTransactionTime + "|" + aTransactionMessage + "|"
						+ aTransactionStatus + "|" + aTransactionAuthCode + "|" + aTransactionReference;

				// calculate checksum
				String calthumbprint = checksum.ThumbPrint(aMessage);

				// compare checksum
				if (calthumbprint.equalsIgnoreCase(inResponse.getString("RespThumbPrint").trim())) {

					// The match ignores case and surrounding whitespace in the received
					// thumbprint. If RespThumbPrint is missing, trim throws, the catch logs it,
					// and the result stays false.
					bIsValid = true;
				} else {

					EmvUtility.debugLog("Thumbprint Mismatch: " + "Calculated Thumbprint [ " + calthumbprint + " ] " + "Responded Thumbprint" + " [" + inResponse.getString("RespThumbPrint").trim() + "]");
				}
			} catch (Exception inEx) {

				EmvUtility.printStackTrace(inEx);
			}
		}

		return bIsValid;
	}
}
