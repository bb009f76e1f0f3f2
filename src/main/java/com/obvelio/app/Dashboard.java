/*
 * Runs the login flow. The click handler checks the e-mail format and that the password is not
 * empty, then GetCustomerID fetches the customer record by e-mail on a background thread and, back
 * on the UI thread, checks the typed password against the record's hash. A match stores the
 * customer id, replaces the local user info and starts UpdateQuoteIdLocal, which asks the shop
 * server for that customer's cart quote. Only when that quote is saved does the screen relabel the
 * home screen, set its result code and finish, so a failure in either task leaves the user here.
 */
package com.obvelio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.PasswordVerification;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.apps.utils.Validation;

import org.json.JSONObject;

/**
 * Login screen. The customer is looked up by e-mail and the typed password checked against
 * the stored password_hash; "from" tells which screen asked: "2" home, "5" description, "6" cart.
 */
public class Dashboard extends Activity {

	private Button loginbtn;
	private EditText emailEdit, passwordEdit;
	/**
	 * Read once in onCreate and used only at the end of UpdateQuoteIdLocal to pick the result
	 * code.
	 */
	String from = "";
	/**
	 * Holds the session id, customer id and quote id; both tasks read and write through this one
	 * instance.
	 */
	SaveSharedPrefenceSettings saveShared;
	EventTracking event_track;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);

		saveShared = new SaveSharedPrefenceSettings(Dashboard.this);
		from = getIntent().getStringExtra("from");

		emailEdit = (EditText) findViewById(R.id.emailEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		loginbtn = (Button) findViewById(R.id.loginbtn);

		loginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The format check comes first, so an empty or malformed address never reaches the
				// network; comparing with "" is only an emptiness test for the password.
				if (!Validation.isValidEmailAddress(emailEdit.getText()
						.toString())) {
					Toast.makeText(Dashboard.this,
							"Please enter valid E-mail address.",
							Toast.LENGTH_SHORT).show();
				} else if (passwordEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(Dashboard.this,
							"Please fill Password field.!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only the e-mail goes to the task; the password is read from its field again
					// in onPostExecute, after the lookup returns.
					new GetCustomerID().execute(emailEdit.getText().toString());
				}
			}
		});
	}

	// logs the customer out of this device; the callers start the login screen again
	public static void logoutSession() {
		// only the home screen calls it, after its onCreate set loginDetails
		SaveSharedPrefenceSettings saveShared = new SaveSharedPrefenceSettings(
				ProductHomeScreen.loginDetails.getContext());
		// Customer id "0" is what PlaceOrder treats as a guest, switching cart calls to the device
		// id.
		saveShared.saveCustomerID("0");
		saveShared.saveQuoteID("");
		saveShared.setCartCount(0);
	}

	@Override
	public void onBackPressed() {
		// Result code 1 marks a back-press exit; the success path sets 0, 5 or 6 instead, so the
		// caller can tell them apart.
		setResult(1);
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop so the tracker sees when this screen is visible.
		EasyTracker.getInstance(Dashboard.this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(Dashboard.this).activityStop(this);
	}

	/**
	 * Looks up the customer by e-mail (params[0]) off the UI thread, then checks the password and
	 * saves locally on the UI thread. It returns null both when offline and when the call throws,
	 * and onPostExecute shows the same retry toast for both.
	 */
	private class GetCustomerID extends AsyncTask<String, Void, JSONObject> {
		ProgressDialog prog_dial;
		JSONObject customerIdJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelled at the start of onPostExecute, before the result is looked at, on every
			// path.
			prog_dial = ProgressDialog.show(Dashboard.this, "",
					"Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			if (ConnectionStatus.isConnected(Dashboard.this)) {
				try {
					// The session id comes from preferences; the reply is then read as nested JSON
					// keyed by the SOAP element names.
					customerIdJson = MagentoWebServices.getCustomerId(
							saveShared.getSessionID(), params[0]);
				} catch (Exception e) {
					e.printStackTrace();
					customerIdJson = null;
				}
				return customerIdJson;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.cancel();
			if (result != null) {
				try {
					// Envelope, Body, response and storeView must all be present; a missing level
					// throws JSONException, which ends in the "Please Try Again !" toast.
					JSONObject storeView = customerIdJson
							.getJSONObject("SOAP-ENV:Envelope")
							.getJSONObject("SOAP-ENV:Body")
							.getJSONObject("ns1:customerCustomerListResponse")
							.getJSONObject("storeView");
					String password_hash = "";
					JSONObject customer = null;
					// With no item, customer stays null and the credentials toast shows; an item
					// that is not an object makes getJSONObject throw and gives the retry toast
					// instead.
					if (storeView.has("item")) {
						customer = storeView.getJSONObject("item");
						// Each field is an object whose text is under "content"; a record without
						// password_hash keeps the empty hash, and that is what verify_password
						// receives.
						if (customer.has("password_hash")) {
							password_hash = customer.getJSONObject("password_hash")
									.getString("content");
						}
					}
					// verify_password returns a string, and only "Correct", in any case, counts as
					// a match.
					if (customer != null
							&& new PasswordVerification().verify_password(
									password_hash,
									passwordEdit.getText().toString())
									.equalsIgnoreCase("Correct")) {
						// email and customer_id are read without has() checks, so a record missing
						// either throws into the retry toast; store_id, firstname and lastname
						// default to "".
						String emailString = customer.getJSONObject("email")
								.getString("content");
						String store_idString = "";
						if (customer.has("store_id")) {
							store_idString = customer.getJSONObject("store_id")
									.getString("content");
						}
						String firstNameString = "";
						if (customer.has("firstname")) {
							firstNameString = customer.getJSONObject("firstname")
									.getString("content");
						}
						String lastNameString = "";
						if (customer.has("lastname")) {
							lastNameString = customer.getJSONObject("lastname")
									.getString("content");
						}
						String customer_idString = customer.getJSONObject(
								"customer_id").getString("content");

						// Saved before the database step so UpdateQuoteIdLocal, which reads it
						// from preferences, gets the new id even if that step fails.
						saveShared.saveCustomerID(customer_idString);
						// Failures here are only logged; the login still goes on to fetch the
						// quote.
						try {
							SqlDatabase sqlDB = new SqlDatabase(Dashboard.this);
							sqlDB.open();
							// The old user info is deleted before the new row is written, so the
							// previous customer's details are not kept beside it.
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstNameString,
									lastNameString, emailString, store_idString,
									customer_idString, password_hash);
							sqlDB.close();
							event_track = new EventTracking();
							event_track.capture_event(Dashboard.this,
									"Login Screen Customer", customer_idString);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Started only after a password match, once the customer id is already in
						// preferences.
						new UpdateQuoteIdLocal().execute();
					} else {
						Toast.makeText(Dashboard.this,
								"Please fill valid User Name & Password !",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Dashboard.this, "Please Try Again !",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Dashboard.this, "Please Try Again !",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the cart endpoint (quote_id=0, action=create) for the customer's quote id. "ERROR" is
	 * the failure marker: it is returned when offline or when the request throws, and the screen
	 * then stays open without a message.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<Void, Void, String> {
		ProgressDialog prog_dial;
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(Dashboard.this, "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(Dashboard.this)) {
				try {
					// The customer id is the one GetCustomerID stored just before starting this
					// task.
					responceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/"
									+ "shop/shoppingcart?quote_id=0&customer_id="
									+ saveShared.getCustomerID()
									+ "&action=create");
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}
				return responceString;
			} else {
				return "ERROR";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			// A reply that is not JSON or has no Shopping_Cart key throws inside the try and is
			// only logged, so the screen stays open in that case too.
			if (!result.equalsIgnoreCase("ERROR")) {
				try {
					JSONObject jo = new JSONObject(result);
					saveShared.saveQuoteID(jo.getString("Shopping_Cart"));

					// Relabels the home screen's login and logout entries through its static
					// fields before this screen closes.
					ProductHomeScreen.loginDetails.setText("Account");
					ProductHomeScreen.logOutDetails.setText("LogOut");

					// ProductHomeScreen.onActivityResult: 5 refreshes the description,
					// 6 the cart, 0 merges the guest cart on the home screen
					if (from.equalsIgnoreCase("5") || from.equalsIgnoreCase("6")) {
						// from is "5" or "6" on this branch, so parseInt cannot fail; any other
						// value, including "2", gives 0.
						setResult(Integer.parseInt(from));
					} else {
						setResult(0);
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
