/*
 * Registers a new shop customer. The entered names, e-mail and password are checked on the UI
 * thread, then a chain of AsyncTasks calls the shop web service: an e-mail lookup, customer
 * creation, a fetch of the new record and creation of a shopping cart. Each task starts the next
 * one from its onPostExecute, so the calls run strictly in order. They share state through the
 * activity field customerId, the saveShared preferences wrapper and the EditText contents, which
 * are read again on background threads. The fetched record is written to the local user-info
 * table, and the customer and quote IDs go to shared preferences. The activity finishes with
 * result 0 once a cart ID arrives, while pressing back returns result 1.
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
import com.jaldeza.apps.utils.HideKeyboard;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.apps.utils.Validation;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

	private Button registerbtn;
	private EditText firstNameEdit, lastNameEdit, emailEdit, passwordEdit,
			confirmPasswordEdit;
	/**
	 * Set by CreateCustomer from the "content" of the create response's result, and empty until
	 * then. GetCustomerData reads it for its lookup and to choose between UpdateQuoteIdLocal and a
	 * repeat lookup by e-mail.
	 */
	String customerId = "";
	/**
	 * Supplies the session ID sent with every service call and stores the customer ID ("0" when
	 * there is none) and the quote ID ("" when there is none) between the chained tasks.
	 */
	SaveSharedPrefenceSettings saveShared;
	/**
	 * Created only in GetCustomerID, after the looked-up customer has been written to the local
	 * database.
	 */
	EventTracking event_track;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(1);
		setContentView(R.layout.register_screen);

		// Sets up keyboard hiding on the parent layout. Any exception is swallowed so the screen
		// still opens without that behaviour.
		try {
			HideKeyboard.setupUI(RegisterActivity.this,
					findViewById(R.id.parent));
		} catch (Exception e) {
		}

		saveShared = new SaveSharedPrefenceSettings(RegisterActivity.this);

		emailEdit = (EditText) findViewById(R.id.emailEdit);
		firstNameEdit = (EditText) findViewById(R.id.firstNameEdit);
		lastNameEdit = (EditText) findViewById(R.id.lastNameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirmPasswordEdit);
		// Turning off long-press on the confirm field keeps Android's text selection and paste
		// menu from opening there.
		confirmPasswordEdit.setLongClickable(false);
		registerbtn = (Button) findViewById(R.id.registerbtn);
		emailEdit.setSelection(0);
		firstNameEdit.setSelection(0);
		lastNameEdit.setSelection(0);
		passwordEdit.setSelection(0);
		confirmPasswordEdit.setSelection(0);

		// The checks run in a fixed order, and the first failure shows its toast and stops. Only
		// when all of them pass does the e-mail lookup start. For example, the password "abc12"
		// with a matching confirmation still fails at the length check, because its length is 5.
		registerbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// equalsIgnoreCase("") is simply an emptiness test, so a field holding only spaces
				// passes it.
				if (firstNameEdit.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(RegisterActivity.this,
							"Please enter first Name.", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (lastNameEdit.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(RegisterActivity.this,
								"Please enter last Name.", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!Validation.isValidEmailAddress(emailEdit.getText()
								.toString())) {
							Toast.makeText(RegisterActivity.this,
									"Please enter valid E-mail address.",
									Toast.LENGTH_SHORT).show();
						} else {
							if (passwordEdit.getText().toString()
									.equalsIgnoreCase("")) {
								Toast.makeText(RegisterActivity.this,
										"Please fill Password field.!",
										Toast.LENGTH_SHORT).show();
							} else {
								// The length is taken on the untrimmed text, so spaces count
								// toward the six characters.
								if (passwordEdit.getText().toString().length() < 6) {
									Toast.makeText(
											RegisterActivity.this,
											"Please enter 6 or more characters. Leading or trailing spaces will be ignored.",
											Toast.LENGTH_SHORT).show();
								} else {
									// Uses equals, so the two passwords must match exactly,
									// including case.
									if (!confirmPasswordEdit
											.getText()
											.toString()
											.equals(
													passwordEdit.getText()
															.toString())) {
										Toast.makeText(
												RegisterActivity.this,
												"Please make sure your passwords match.",
												Toast.LENGTH_SHORT).show();
									} else {
										new CheckCustomerAvailability()
												.execute();

									}
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Result 1 tells the caller the screen was left without registering. The successful path
		// in UpdateQuoteIdLocal sets 0 instead.
		setResult(1);
		super.onBackPressed();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen, and onStop ends it, so the two calls stay
		// paired with the visible lifetime.
		EasyTracker.getInstance(RegisterActivity.this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(RegisterActivity.this).activityStop(this);

	}

	// checks whether the e-mail is already registered
	private class CheckCustomerAvailability extends
			AsyncTask<Void, Void, JSONObject> {
		ProgressDialog prog_dial;
		/**
		 * Holds the lookup response. onPostExecute parses this field rather than its result
		 * argument, though both refer to the same object when the result is non-null.
		 */
		JSONObject customerIdJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An indeterminate dialog blocks the screen while the lookup runs, and onPostExecute
			// dismisses it.
			prog_dial = ProgressDialog.show(RegisterActivity.this, "",
					"Please wait...", true);

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// When there is no connection, or the call throws, the result is null. onPostExecute
			// then only dismisses the dialog, so the user gets no message and can press register
			// again.
			if (ConnectionStatus.isConnected(RegisterActivity.this)) {
				try {
					customerIdJson = MagentoWebServices.getCustomerId(
							saveShared.getSessionID(), emailEdit.getText()
									.toString());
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
			System.out.println("Fist API------" + (result != null));
			prog_dial.dismiss();
			if (result != null) {
				try {
					// An "item" under storeView means a customer with this e-mail already exists.
					// In that case the stored customer ID is reset to "0", the quote ID is cleared
					// and the chain stops. Otherwise the customer is created. A missing envelope
					// key throws, is caught and logged, and the chain ends silently.
					if (customerIdJson.getJSONObject("SOAP-ENV:Envelope")
							.getJSONObject("SOAP-ENV:Body")
							.getJSONObject("ns1:customerCustomerListResponse")
							.getJSONObject("storeView").has("item")) {
						Toast.makeText(RegisterActivity.this,
								"Email-ID Already Registered. Please Login!",
								Toast.LENGTH_SHORT).show();
						saveShared.saveCustomerID("0");
						saveShared.saveQuoteID("");
					} else {
						new CreateCustomer().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates the customer account from the form fields and hands the new ID to GetCustomerData.
	 */
	private class CreateCustomer extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(RegisterActivity.this, "",
					"Please wait...", true);

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(RegisterActivity.this)) {
				try {
					// The field values are read here, at run time, so any edits made after the
					// button was pressed are what the service receives.
					createCustomerJson = MagentoWebServices.createCustomer(
							saveShared.getSessionID(), emailEdit.getText()
									.toString(), firstNameEdit.getText()
									.toString(), lastNameEdit.getText()
									.toString(), passwordEdit.getText()
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
					createCustomerJson = null;
				}
				return createCustomerJson;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			System.out.println("Second API------" + result);
			prog_dial.dismiss();
			if (result != null) {
				try {
					JSONObject envelope = createCustomerJson
							.getJSONObject("SOAP-ENV:Envelope");
					JSONObject body = envelope
							.getJSONObject("SOAP-ENV:Body");
					JSONObject response = body
							.getJSONObject("ns1:customerCustomerCreateResponse");
					JSONObject resultJson = response
							.getJSONObject("result");
					// The new customer's ID is the "content" text of the create response's result.
					// A non-empty ID moves on to fetching the full record. If any key is missing,
					// the catch stores customer ID "0" and nothing further runs.
					customerId = resultJson.getString("content");
					if (!customerId.equalsIgnoreCase("")) {
						new GetCustomerData().execute();
					}

				} catch (Exception e) {
					saveShared.saveCustomerID("0");
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Fetches the newly created customer's record by customerId and stores it locally before
	 * moving on to the cart step.
	 */
	private class GetCustomerData extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog prog_dial;
		JSONObject CustomerDataJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(RegisterActivity.this, "",
					"Please wait...", true);

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(RegisterActivity.this)) {
				try {
					CustomerDataJson = MagentoWebServices.getCustomerData(
							saveShared.getSessionID(), customerId);
				} catch (Exception e) {
					e.printStackTrace();
					CustomerDataJson = null;
				}
				return CustomerDataJson;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			prog_dial.dismiss();
			System.out.println("Third API------" + (result != null));
			try {

				if (result != null) {
					JSONObject envelope = CustomerDataJson
							.getJSONObject("SOAP-ENV:Envelope");
					JSONObject body = envelope
							.getJSONObject("SOAP-ENV:Body");
					JSONObject response = body
							.getJSONObject("ns1:customerCustomerListResponse");
					JSONObject storeView = response
							.getJSONObject("storeView");
					// Each customer attribute arrives as an object whose text sits under
					// "content". Absent attributes leave their string at "". The values collected
					// here become the row written to the local user-info table.
					if (storeView.has("item")) {
						JSONObject customer = storeView
								.getJSONObject("item");

						String emailString = "";
						if (customer.has("email")) {
							JSONObject emailJson = customer
									.getJSONObject("email");
							emailString = emailJson.getString("content");
						}

						String store_idString = "";
						if (customer.has("store_id")) {
							JSONObject store_idJson = customer
									.getJSONObject("store_id");
							store_idString = store_idJson.getString("content");
						}

						String password_hash = "";
						if (customer.has("password_hash")) {
							JSONObject password_hashJson = customer
									.getJSONObject("password_hash");
							password_hash = password_hashJson
									.getString("content");
						}

						if (customer.has("group_id")) {
							JSONObject group_idJson = customer
									.getJSONObject("group_id");
							group_idJson.getString("content");
						}

						String lastNameString = "";
						if (customer.has("lastname")) {
							JSONObject lastnameJson = customer
									.getJSONObject("lastname");
							lastNameString = lastnameJson.getString("content");
						}

						String firstNameString = "";
						if (customer.has("firstname")) {
							JSONObject firstnameJson = customer
									.getJSONObject("firstname");
							firstNameString = firstnameJson
									.getString("content");
						}

						String customer_idString = "";
						if (customer.has("customer_id")) {
							JSONObject customer_idJson = customer
									.getJSONObject("customer_id");
							customer_idString = customer_idJson
									.getString("content");
						}

						if (customer.has("website_id")) {
							JSONObject website_idJson = customer
									.getJSONObject("website_id");
							website_idJson.getString("content");
						}

						// Saves the customer ID, then clears the local user info and writes this
						// customer into it. Database failures are only logged, so the chain
						// continues either way.
						saveShared.saveCustomerID(customer_idString);
						try {
							SqlDatabase sqlDB = new SqlDatabase(
									RegisterActivity.this);
							sqlDB.open();
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstNameString,
									lastNameString, emailString, store_idString,
									customer_idString, password_hash);
							sqlDB.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						System.out
								.println("---customerId inside register activity-----------"
										+ customerId);
						// With customerId set, it overwrites the ID just saved from customer_id,
						// and the cart is created next. Otherwise the stored IDs are reset and the
						// customer is looked up again by e-mail.
						if (!customerId.equalsIgnoreCase("")) {
							saveShared.saveCustomerID(customerId);
							new UpdateQuoteIdLocal().execute();
						} else {
							saveShared.saveCustomerID("0");
							saveShared.saveQuoteID("");
							new GetCustomerID().execute(emailEdit.getText()
									.toString());

						}

						System.out
								.println("--------------in update quote id-------");
					} else {
						// No record was returned, so the typed names and e-mail are stored locally
						// with empty store, customer ID and hash, and the customer is then looked
						// up by e-mail.
						try {
							SqlDatabase sqlDB = new SqlDatabase(
									RegisterActivity.this);
							sqlDB.open();
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstNameEdit.getText()
									.toString(), lastNameEdit.getText()
									.toString(), emailEdit.getText().toString(),
									"", "", "");
							sqlDB.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						new GetCustomerID().execute(emailEdit.getText()
								.toString());

					}
				}

			} catch (Exception e) {
				// Any parse failure in this step resets the customer ID to "0" and shows a toast.
				// No later task is started.
				e.printStackTrace();
				saveShared.saveCustomerID("0");
				Toast.makeText(RegisterActivity.this,
						"Please fill valid User Name & Password !",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Looks a customer up by the e-mail passed as the single execute argument and, if one is
	 * found, stores it the same way GetCustomerData does before the cart step.
	 */
	private class GetCustomerID extends
			AsyncTask<String, Void, JSONObject> {
		ProgressDialog prog_dial;
		JSONObject customerIdJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(RegisterActivity.this, "",
					"Please wait...", true);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String data = params[0];
			if (ConnectionStatus.isConnected(RegisterActivity.this)) {
				try {
					customerIdJson = MagentoWebServices.getCustomerId(
							saveShared.getSessionID(), data);
				} catch (Exception e) {
					prog_dial.cancel();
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
			// cancel also dismisses the dialog, so it closes before any of the branches below run.
			prog_dial.cancel();
			if (result != null) {

				try {
					JSONObject envelope = customerIdJson
							.getJSONObject("SOAP-ENV:Envelope");
					JSONObject body = envelope
							.getJSONObject("SOAP-ENV:Body");
					JSONObject response = body
							.getJSONObject("ns1:customerCustomerListResponse");
					JSONObject storeView = response
							.getJSONObject("storeView");
					// Parses the same list-response shape as GetCustomerData. When there is no
					// "item" only a log line is printed, and the activity stays open with no
					// toast.
					if (storeView.has("item")) {
						System.out
								.println("inside item avaliable register screen------");
						JSONObject customer = storeView
								.getJSONObject("item");

						String emailString = "";
						if (customer.has("email")) {
							JSONObject emailJson = customer
									.getJSONObject("email");
							emailString = emailJson.getString("content");
						}

						String store_idString = "";
						if (customer.has("store_id")) {
							JSONObject store_idJson = customer
									.getJSONObject("store_id");
							store_idString = store_idJson.getString("content");
						}

						String password_hash = "";
						if (customer.has("password_hash")) {
							JSONObject password_hashJson = customer
									.getJSONObject("password_hash");
							password_hash = password_hashJson
									.getString("content");
						}

						if (customer.has("group_id")) {
							JSONObject group_idJson = customer
									.getJSONObject("group_id");
							group_idJson.getString("content");
						}

						String lastNameString = "";
						if (customer.has("lastname")) {
							JSONObject lastnameJson = customer
									.getJSONObject("lastname");
							lastNameString = lastnameJson.getString("content");
						}

						String firstNameString = "";
						if (customer.has("firstname")) {
							JSONObject firstnameJson = customer
									.getJSONObject("firstname");
							firstNameString = firstnameJson
									.getString("content");
						}

						String customer_idString = "";
						if (customer.has("customer_id")) {
							JSONObject customer_idJson = customer
									.getJSONObject("customer_id");
							customer_idString = customer_idJson
									.getString("content");
						}

						if (customer.has("website_id")) {
							JSONObject website_idJson = customer
									.getJSONObject("website_id");
							website_idJson.getString("content");
						}

						System.out
								.println("customer id login-----"
										+ customer_idString);
						saveShared.saveCustomerID(customer_idString);
						try {
							SqlDatabase sqlDB = new SqlDatabase(
									RegisterActivity.this);
							sqlDB.open();
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstNameString,
									lastNameString, emailString, store_idString,
									customer_idString, password_hash);
							sqlDB.close();
							try {
								event_track = new EventTracking();
								// Records a registration event carrying the customer ID. A failure
								// here is logged and does not stop the cart step.
								event_track.capture_event(RegisterActivity.this,
										"Register Screen Customer",
										customer_idString);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even when the database write above failed, because that failure is
						// caught separately.
						new UpdateQuoteIdLocal().execute();

					} else {
						System.out
								.println("inside customer id not created---------------");

					}
				} catch (Exception e) {
					e.printStackTrace();
					prog_dial.cancel();
					Toast.makeText(RegisterActivity.this,
							"Please Try Again !", Toast.LENGTH_SHORT).show();
				}

			} else {
				prog_dial.cancel();
				Toast.makeText(RegisterActivity.this, "Please Try Again !",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Asks the shop endpoint to create a shopping cart for the saved customer ID, with quote_id 0
	 * and action "create". The returned cart ID becomes the stored quote ID.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<Void, Void, String> {

		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(RegisterActivity.this, "",
					"Please wait...", true);

		}

		@Override
		protected String doInBackground(Void... params) {

			if (ConnectionStatus.isConnected(RegisterActivity.this)) {
				try {
					// Requires saveShared to already hold this customer's ID, which the earlier
					// tasks save just before starting this one.
					responceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/"
									+ "shop/shoppingcart?quote_id=0&customer_id="
									+ saveShared.getCustomerID()
									+ "&action=create");
				} catch (Exception e) {
					e.printStackTrace();
					// "ERROR" marks both a failed request and the offline case, and onPostExecute
					// skips all parsing when it sees it.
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
			System.out.println("Fouth API------" + result);
			prog_dial.dismiss();
			// The comparison ignores case, so a response that reads "error" in any case is also
			// treated as a failure.
			if (!result.equalsIgnoreCase("ERROR")) {
				try {
					JSONObject jo = new JSONObject(result);
					// The response must be a JSON object carrying the cart ID under
					// "Shopping_Cart". If it is not, the exception is logged and the activity
					// stays open without a message.
					String quoteId = jo.getString("Shopping_Cart");
					saveShared.saveQuoteID(quoteId);
					System.out.println("create---" + quoteId);

					// Writes directly to static text views on ProductHomeScreen, so that screen
					// must already have created them before this runs.
					ProductHomeScreen.loginDetails.setText("Account");
					ProductHomeScreen.logOutDetails.setText("LogOut");

					// Result 0 and finish come only after the quote ID has been saved, which marks
					// the end of a complete registration.
					setResult(0);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
