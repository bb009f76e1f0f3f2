/*
 * Collects the checkout billing and shipping address, prefills it, sends it to the shop server and
 * then opens the shipping step. A guest, marked by customer id "0", gets the form filled from the
 * local database, and shipping is forced to equal billing. For a signed-in customer,
 * GetCustomerAddresses fetches the saved addresses and parseCustomerAddressJson sorts them into
 * billing, shipping and other strings that fill the form. The next button validates the fields and
 * runs SetCustomerDataToCart, which posts the customer and then the addresses tied to the cart
 * quote. On success it passes the form as "@@@"-joined strings to CheckOutShippingFragment;
 * statusBool, customer_address_id and the three address strings carry state from parsing into that
 * upload.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetStateCountry;
import com.jaldeza.apps.utils.HideKeyboard;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.apps.utils.Validation;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.IOException;
import java.net.URLEncoder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout address step. The cart arrives through newInstance as a plain field rather than
 * fragment arguments, so onSaveInstanceState and onCreateView carry it across a recreation.
 */
@SuppressLint("ValidFragment")
public class CheckOutAddresFragment extends SherlockFragment {

	// state spinner
	Spinner stateSpinner;

	// country spinner
	Spinner countrySpinner;

	// Edit Text

	EditText addressOneEdit;
	String globalAddressString = "";
	EditText addressTwoEdit;
	EditText cityNameEdit;
	EditText stateNameEdit;
	EditText zipCodeEdit;
	EditText countryCodeEdit;
	EditText telephoneNumberEdit;
	EditText faxDtlEdit;
	EditText firstNameEdit;
	EditText lastNameEdit;
	EditText companyNameEdit;
	EditText emailAddressEdit;
	// Text View
	TextView firstNameTxt;
	TextView lastNameTxt;
	TextView addressText;
	TextView emailText;
	TextView cityText;
	TextView stateText;
	TextView zipPostalText;
	TextView countryText;
	TextView telephoneText;

	/**
	 * Checked means shipping reuses the billing form. Guests, and customers whose saved address
	 * serves both roles, get it checked and disabled.
	 */
	CheckBox shipAddress;

	CheckBox createAcc;
	/**
	 * Shared by both tasks: each task's onPreExecute stores its dialog here and its onPostExecute
	 * closes it.
	 */
	ProgressDialog prog_dial;
	List<CartProducts> productList;
	/**
	 * Id of the saved address last read by parseCustomerAddressJson. It is sent as address_id when
	 * statusBool is false, so it must stay parseable as an int.
	 */
	private String customer_address_id = "0";
	/**
	 * True when there is no saved address to point at: a guest, or a list that came back without
	 * items. The upload then sends address_id 0.
	 */
	private boolean statusBool = false;
	/**
	 * Region id last read from a saved address. SetCustomerDataToCart replaces it with the id
	 * looked up for the chosen state before it builds the billing block.
	 */
	String getregion_id = "";
	SaveSharedPrefenceSettings saveShared;
	SqlDatabase sqlDb;
	View customView;
	/**
	 * Current spinner texts. They stay empty until a selection is reported, and the next button
	 * refuses to continue while either one is empty.
	 */
	String stateNameStr = "";
	String countryNameStr = "";
	EventTracking event_track;
	// Addresses are kept as "@@@"-joined fields: first name, last name,
	// company, telephone, fax, street, city, postcode, region, country,
	// address id
	String customerBillingAddress = "";
	String customerShippingAddress = "";
	String customerOtherAddress = "";
	/**
	 * The form and the network-error panel are swapped. The fetch task shows the panel when
	 * offline, and a parsed reply shows the form again.
	 */
	LinearLayout checkoutaddress_layout,newtwork_issue;
	Button retry;
	/**
	 * The list is stored by reference on the new fragment and is later handed on to the shipping
	 * step.
	 */
	public static CheckOutAddresFragment newInstance(List<CartProducts> productFinalList) {
		CheckOutAddresFragment frag = new CheckOutAddresFragment();

		frag.productList = productFinalList;
		return frag;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.checkoutaddress, container,
				false);
		if (savedInstanceState != null) {
			// the cart a fragment recreated by the system gets back
			productList = (List<CartProducts>) savedInstanceState.getSerializable("productList");
		}
		
		// Setup failures are swallowed, so a keyboard-helper error does not stop the form from
		// being built.
		try {
			HideKeyboard.setupUI(getActivity(), rootView.findViewById(R.id.parent));
		} catch (Exception e) {
		} 
		
		saveShared = new SaveSharedPrefenceSettings(getActivity());
		sqlDb = new SqlDatabase(getActivity());
		addressText = (TextView) rootView.findViewById(R.id.addressText);
		emailText = (TextView) rootView.findViewById(R.id.emailText);
		firstNameTxt = (TextView) rootView.findViewById(R.id.firstNameTxt);
		lastNameTxt = (TextView) rootView.findViewById(R.id.lastNameTxt);
		cityText = (TextView) rootView.findViewById(R.id.cityText);
		stateText = (TextView) rootView.findViewById(R.id.stateText);
		zipPostalText = (TextView) rootView.findViewById(R.id.zipPostalText);
		countryText = (TextView) rootView.findViewById(R.id.countryText);
		telephoneText = (TextView) rootView.findViewById(R.id.telephoneText);

		shipAddress = (CheckBox) rootView.findViewById(R.id.skipAddrCeck);
		createAcc = (CheckBox) rootView.findViewById(R.id.showAccCheck);
		checkoutaddress_layout=(LinearLayout)rootView.findViewById(R.id.checkoutaddress_layout);
		newtwork_issue=(LinearLayout)rootView.findViewById(R.id.newtwork_issue);
		retry=(Button)rootView.findViewById(R.id.retry);
		// Retry runs the fetch only when a connection exists; otherwise the error panel stays as
		// it is.
		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(ConnectionStatus.isConnected(getActivity())){
					new GetCustomerAddresses().execute();
				}
			}
		});
		

		firstNameEdit = (EditText) rootView.findViewById(R.id.firstName);
		lastNameEdit = (EditText) rootView.findViewById(R.id.lastName);
		companyNameEdit = (EditText) rootView.findViewById(R.id.companyName);
		emailAddressEdit = (EditText) rootView.findViewById(R.id.emailAddress);
		addressOneEdit = (EditText) rootView.findViewById(R.id.addressOne);
		addressTwoEdit = (EditText) rootView.findViewById(R.id.addressTwo);
		cityNameEdit = (EditText) rootView.findViewById(R.id.cityName);
		zipCodeEdit = (EditText) rootView.findViewById(R.id.zipCode);
		telephoneNumberEdit = (EditText) rootView
				.findViewById(R.id.telephoneNumber);
		faxDtlEdit = (EditText) rootView.findViewById(R.id.faxDtl);

		// spinners
		stateSpinner = (Spinner) rootView.findViewById(R.id.stateName);
		countrySpinner = (Spinner) rootView.findViewById(R.id.countryName);

		// next btn
		Button nextBtn = (Button) rootView.findViewById(R.id.nextBtn);

		// Guest: fill the form from the stored address. Columns are read by index 0 to 10 in the
		// order first name, last name, company, email, street, city, state, zip, country,
		// telephone, fax. With several rows the last one wins, because each pass overwrites the
		// fields. The "" + prefix turns a null column into the text "null".
		if (saveShared.getCustomerID().equalsIgnoreCase("0")) {

			try {
			
				String state = "";
				String country = "";
				sqlDb.open();
				// create a Cursor and fill it with the query results from the
				// database
				Cursor cur = sqlDb.getUserAddressDetails();

				// if there are any results...
				if (cur.getCount() > 0) {

					// use the first row of the result set
					if (cur.moveToFirst()) {

						// use a do...while loop to step through each value in
						// results
						do {
							firstNameEdit.setText("" + cur.getString(0));
							lastNameEdit.setText("" + cur.getString(1));

							companyNameEdit.setText("" + cur.getString(2));
							emailAddressEdit.setText("" + cur.getString(3));

							addressOneEdit.setText("" + cur.getString(4));

							cityNameEdit.setText("" + cur.getString(5));

							state = "" + cur.getString(6);

							zipCodeEdit.setText("" + cur.getString(7));

							country = "" + cur.getString(8);

							telephoneNumberEdit.setText("" + cur.getString(9));

							faxDtlEdit.setText("" + cur.getString(10));

						} while (cur.moveToNext());
					}
					// State and country are matched case-insensitively against the resource
					// arrays, and the matching index becomes the spinner position. A value found
					// in neither array leaves the spinner on its current item.
					String[] stateArray = getResources().getStringArray(
							R.array.states);
					for (int i = 0; i < stateArray.length; i++) {
						if (state.equalsIgnoreCase(stateArray[i])) {

							stateSpinner.setSelection(i);
						}

					}

					String[] ccountryArray = getResources().getStringArray(
							R.array.country);
					for (int j = 0; j < ccountryArray.length; j++) {
						if (country.equalsIgnoreCase(ccountryArray[j])) {
							countrySpinner.setSelection(j);

						}

					}

				}

				// close the cursor
				cur.close();

				// close the database helper
				sqlDb.close();

			} catch (Exception e) {
				// A database or cursor failure is only logged, and any fields already set stay
				// filled.
				e.printStackTrace();
			}
		}

		// Each of these focus listeners moves the cursor to the start when its field loses focus,
		// so a long value is shown from its first character.
		faxDtlEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(!hasFocus){
					faxDtlEdit.setSelection(0);
				}
			}
		});
		telephoneNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					telephoneNumberEdit.setSelection(0);
				}
				
			}
		});
		zipCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					zipCodeEdit.setSelection(0);
				}
				
			}
		});
		cityNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					cityNameEdit.setSelection(0);
				}
				
			}
		});
		addressTwoEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					addressTwoEdit.setSelection(0);
				}
				
			}
		});
		addressOneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					addressOneEdit.setSelection(0);
				}
				
			}
		});
		emailAddressEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					emailAddressEdit.setSelection(0);
				}
				
			}
		});
		companyNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					companyNameEdit.setSelection(0);
				}
				
			}
		});
		firstNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					firstNameEdit.setSelection(0);
				}
				
			}
		});
		lastNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					lastNameEdit.setSelection(0);
				}
				
			}
		});
		
		// Required labels get a red asterisk through HTML. Country gets none, yet the next button
		// still checks the country spinner text.
		addressText.setText(Html
				.fromHtml("Address" + " <font color=\"#FF0000\">*</font>"));

		cityText.setText(Html
				.fromHtml("City" + " <font color=\"#FF0000\">*</font>"));
		stateText.setText(Html
				.fromHtml("State/Province" + " <font color=\"#FF0000\">*</font>"));
		zipPostalText
				.setText(Html
						.fromHtml("Zip/Postal Code"
								+ " <font color=\"#FF0000\">*</font>"));
		countryText.setText(Html.fromHtml("Country"));
		telephoneText.setText(Html.fromHtml("Telephone"
				+ " <font color=\"#FF0000\">*</font>"));
		emailText.setText(Html
				.fromHtml("E-mail ID" + " <font color=\"#FF0000\">*</font>"));

		firstNameTxt.setText(Html.fromHtml("First Name"
				+ " <font color=\"#FF0000\">*</font>"));
		lastNameTxt
				.setText(Html.fromHtml("Last Name"
						+ " <font color=\"#FF0000\">*</font>"));
		// Both spinner listeners only record the chosen text. Validation and the upload read these
		// strings, not the spinners.
		stateSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						stateNameStr = parent.getItemAtPosition(position)
								.toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		countrySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						countryNameStr = parent.getItemAtPosition(position)
								.toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in a fixed order and stop at the first failure, which shows a toast
				// and focuses that field; the state and country checks move no focus. The upload
				// task starts only when every check passes.
				if (firstNameEdit.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill First Name.", Toast.LENGTH_SHORT)
							.show();

					firstNameEdit.requestFocus();
				} else if (lastNameEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill Last Name.", Toast.LENGTH_SHORT)
							.show();

					lastNameEdit.requestFocus();
				} else if (!Validation.isValidEmailAddress(emailAddressEdit
						.getText().toString())) {
					Toast.makeText(getActivity(),
							"Please enter valid E-mail address.",
							Toast.LENGTH_SHORT).show();
					emailAddressEdit.requestFocus();
				} else if (addressOneEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill Address . ",
							Toast.LENGTH_SHORT).show();
					addressOneEdit.requestFocus();
				} else if (cityNameEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill City Name . ", Toast.LENGTH_SHORT)
							.show();
					cityNameEdit.requestFocus();
				} else if (zipCodeEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill Zip Code. ", Toast.LENGTH_SHORT)
							.show();
					zipCodeEdit.requestFocus();
				} else if (telephoneNumberEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill Telephone Number . ",
							Toast.LENGTH_SHORT).show();
					telephoneNumberEdit.requestFocus();
				} else if (stateNameStr
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill required Field(s) . ",
							Toast.LENGTH_SHORT).show();
				} else if (countryNameStr
						.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"Please fill required Field(s) . ",
							Toast.LENGTH_SHORT).show();
				} else {
					new SetCustomerDataToCart().execute();


				}

			}
		});

		// A customer id of "0" marks a guest throughout: shipping is locked to billing and no
		// saved address is referenced. Any other id fetches the saved addresses.
		if (saveShared.getCustomerID().equalsIgnoreCase("0")) {

			shipAddress.setChecked(true);
			shipAddress.setEnabled(false);
			statusBool = true;

		} else {
			
			new GetCustomerAddresses().execute();
			
		}

		// The action bar's custom view is kept so that showDetails can reach the badge count.
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		customView = ab.getCustomView();
		// The root view takes focus so that its key listener receives the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener( new OnKeyListener()
		{
		    @Override
		    public boolean onKey( View v, int keyCode, KeyEvent event )
		    {
		        // If the checkout flag is set, back clears it and restores the cart badge; it then
		        // pops this fragment. Returning true stops any further handling of the back key.
		        if( keyCode == KeyEvent.KEYCODE_BACK )
		        {
		        	if(saveShared.getChkStatus()){
		        		saveShared.setCheckOutStatus(false);
						ActionBar ab = getSherlockActivity().getSupportActionBar();

						customView = ab.getCustomView();
						customView.findViewById(R.id.badgeCount).setVisibility(
								View.VISIBLE);
						showDetails();

					}

					getActivity().getSupportFragmentManager().popBackStack();
		            return true;
		        }
		        return false;
		    }
		} );


		return rootView;
	}

	/**
	 * Fills the form from a customer address list that arrives as JSON mirroring a SOAP reply,
	 * with each value wrapped in an object under "content". "item" is one object when there is a
	 * single address and an array otherwise, so a null from optJSONObject selects the array path.
	 * It sets views, so it must run on the UI thread. A JSONException anywhere stops the fill
	 * partway and is only logged.
	 */
	public void parseCustomerAddressJson(JSONObject customerAddressJson) {

		try {

			JSONObject envelope = customerAddressJson
					.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject response = body.getJSONObject("ns1:customerAddressListResponse");
			JSONObject resultJson = response.getJSONObject("result");
			String region = "";
			String street = "";
			String country_id = "";
			String firstname = "";
			String lastname = "";
			String postcode = "";
			String city = "";
			String company = "";
			String is_default_billing = "";
			String is_default_shipping = "";
			String telephone = "";
			String fax = "";
			// A reply that parses this far hides the network-error panel.
			newtwork_issue.setVisibility(View.GONE);
			checkoutaddress_layout.setVisibility(View.VISIBLE);

			if (resultJson.has("item")) {
				// Items exist, so there is an address to reference: statusBool becomes false and
				// address_id will come from customer_address_id.
				statusBool = false;
				JSONObject checkJsonObjectOrArray = resultJson.optJSONObject("item");

				if (checkJsonObjectOrArray == null) {
					
					// is data a JSONArray
					JSONArray items = resultJson.optJSONArray("item");

					// Each item's fields are read into the locals declared above. They are not
					// reset per item, so a key missing from one item keeps the value read from an
					// earlier item.
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);

						if (item.has("region")) {
							JSONObject regionObject = item
									.getJSONObject("region");
							region = regionObject.getString("content");

						}
						if (item.has("customer_address_id")) {

							JSONObject customer_address_idJson = item
									.getJSONObject("customer_address_id");
							// After the loop this holds the last item's id, whichever category
							// that item fell into.
							customer_address_id = customer_address_idJson
									.getString("content");

						}

						if (item.has("street")) {

							JSONObject streetJson = item
									.getJSONObject("street");
							street = streetJson.getString("content");

						}
						if (item.has("country_id")) {
							JSONObject country_idJson = item
									.getJSONObject("country_id");

							// When the key is present, the country is set to fixed text and the
							// server's value is not read.
							country_id = "India";

						}
						if (item.has("region_id")) {
							JSONObject region_idJson = item
									.getJSONObject("region_id");
							getregion_id = region_idJson.getString("content");

						}
						if (item.has("lastname")) {

							JSONObject lastnameJson = item
									.getJSONObject("lastname");
							lastname = lastnameJson.getString("content");

						}
						if (item.has("firstname")) {
							JSONObject firstnameJson = item
									.getJSONObject("firstname");
							firstname = firstnameJson.getString("content");

						}
						if (item.has("postcode")) {
							JSONObject postcodeJson = item
									.getJSONObject("postcode");
							postcode = postcodeJson.getString("content");

						}
						if (item.has("city")) {
							JSONObject cityJson = item.getJSONObject("city");
							city = cityJson.getString("content");

						}
						// Timestamps are read but not kept.
						if (item.has("updated_at")) {
							JSONObject updated_atJson = item
									.getJSONObject("updated_at");
							updated_atJson.getString("content");

						}
						if (item.has("company")) {
							JSONObject companyJson = item
									.getJSONObject("company");
							company = companyJson.getString("content");

						}
						if (item.has("is_default_billing")) {

							JSONObject is_default_billingJson = item
									.getJSONObject("is_default_billing");
							is_default_billing = is_default_billingJson
									.getString("content");

						}
						if (item.has("created_at")) {
							JSONObject created_atJson = item
									.getJSONObject("created_at");
							created_atJson.getString("content");

						}
						if (item.has("is_default_shipping")) {
							JSONObject is_default_shippingJson = item
									.getJSONObject("is_default_shipping");
							is_default_shipping = is_default_shippingJson
									.getString("content");

						}

						if (item.has("telephone")) {

							JSONObject telephoneJson = item
									.getJSONObject("telephone");
							telephone = telephoneJson.getString("content");

						}
						if (item.has("fax")) {

							JSONObject faxJson = item.getJSONObject("fax");
							fax = faxJson.getString("content");

						}

						// is_default_billing is_default_shipping
						if (is_default_billing.equalsIgnoreCase("true")
								&& is_default_shipping
										.equalsIgnoreCase("false")) {

							// The two flags sort each item. Billing-only goes into
							// customerBillingAddress, shipping-only into customerShippingAddress,
							// neither into customerOtherAddress, and both into billing with
							// shipping locked to billing. A later item in the same category
							// replaces an earlier one, and flag texts other than true and false
							// match no branch.
							customerBillingAddress = firstname + "@@@"
									+ lastname + "@@@" + company + "@@@"
									+ telephone + "@@@" + fax + "@@@" + street
									+ "@@@" + city + "@@@" + postcode + "@@@"
									+ region + "@@@" + country_id + "@@@"
									+ customer_address_id;

						} else if (is_default_billing.equalsIgnoreCase("false") && is_default_shipping.equalsIgnoreCase("true")) {
							customerShippingAddress = firstname + "@@@"
									+ lastname + "@@@" + company + "@@@"
									+ telephone + "@@@" + fax + "@@@" + street
									+ "@@@" + city + "@@@" + postcode + "@@@"
									+ region + "@@@" + country_id + "@@@"
									+ customer_address_id;
						}

						else if (is_default_billing
								.equalsIgnoreCase("false") && is_default_shipping.equalsIgnoreCase("false")) {
							customerOtherAddress = firstname + "@@@" + lastname
									+ "@@@" + company + "@@@"
									+ telephone + "@@@" + fax + "@@@" + street
									+ "@@@" + city + "@@@" + postcode + "@@@"
									+ region + "@@@" + country_id + "@@@"
									+ customer_address_id;
						}

						else if (is_default_billing.equalsIgnoreCase("true")
								&& is_default_shipping.equalsIgnoreCase("true")) {
							shipAddress.setChecked(true);
							shipAddress.setEnabled(false);

							customerBillingAddress = firstname + "@@@" + lastname
									+ "@@@" + company + "@@@"
									+ telephone + "@@@" + fax + "@@@" + street
									+ "@@@" + city + "@@@" + postcode + "@@@"
									+ region + "@@@" + country_id + "@@@"
									+ customer_address_id;
						}

					}

				}
				else {

			// A single address is always used as billing and locks shipping to it. Its default
			// flags are read but decide nothing, and here country_id is taken from the server.
			if (checkJsonObjectOrArray.has("region")) {
				JSONObject regionObject = checkJsonObjectOrArray
						.getJSONObject("region");
				region = regionObject.getString("content");

			}
			if (checkJsonObjectOrArray.has("customer_address_id")) {

				JSONObject customer_address_idJson = checkJsonObjectOrArray
						.getJSONObject("customer_address_id");
				customer_address_id = customer_address_idJson
						.getString("content");

			}

			if (checkJsonObjectOrArray.has("street")) {

				JSONObject streetJson = checkJsonObjectOrArray
						.getJSONObject("street");
				street = streetJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("country_id")) {
				JSONObject country_idJson = checkJsonObjectOrArray
						.getJSONObject("country_id");
				country_id = country_idJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("region_id")) {
				JSONObject region_idJson = checkJsonObjectOrArray
						.getJSONObject("region_id");
				getregion_id = region_idJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("lastname")) {

				JSONObject lastnameJson = checkJsonObjectOrArray
						.getJSONObject("lastname");
				lastname = lastnameJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("firstname")) {
				JSONObject firstnameJson = checkJsonObjectOrArray
						.getJSONObject("firstname");
				firstname = firstnameJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("postcode")) {
				JSONObject postcodeJson = checkJsonObjectOrArray
						.getJSONObject("postcode");
				postcode = postcodeJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("city")) {
				JSONObject cityJson = checkJsonObjectOrArray.getJSONObject("city");
				city = cityJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("updated_at")) {
				JSONObject updated_atJson = checkJsonObjectOrArray
						.getJSONObject("updated_at");
				updated_atJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("company")) {
				JSONObject companyJson = checkJsonObjectOrArray
						.getJSONObject("company");
				company = companyJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("is_default_billing")) {

				JSONObject is_default_billingJson = checkJsonObjectOrArray
						.getJSONObject("is_default_billing");
				is_default_billingJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("created_at")) {
				JSONObject created_atJson = checkJsonObjectOrArray
						.getJSONObject("created_at");
				created_atJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("is_default_shipping")) {
				JSONObject is_default_shippingJson = checkJsonObjectOrArray
						.getJSONObject("is_default_shipping");
				is_default_shippingJson.getString("content");

			}

			if (checkJsonObjectOrArray.has("telephone")) {

				JSONObject telephoneJson = checkJsonObjectOrArray
						.getJSONObject("telephone");
				telephone = telephoneJson.getString("content");

			}
			if (checkJsonObjectOrArray.has("fax")) {

				JSONObject faxJson = checkJsonObjectOrArray.getJSONObject("fax");
				fax = faxJson.getString("content");

			}

			customerBillingAddress = firstname + "@@@" + lastname
					+ "@@@" + company + "@@@" + telephone + "@@@"
					+ fax + "@@@" + street + "@@@" + city + "@@@"
					+ postcode + "@@@" + region + "@@@" + country_id
					+ "@@@" + customer_address_id;

			shipAddress.setChecked(true);
			shipAddress.setEnabled(false);

		}

			// Form fill prefers billing, then shipping, then other. Split indexes follow the
			// storage order: 0 first, 1 last, 2 company, 3 telephone, 4 fax, 5 street, 6 city, 7
			// postcode, 8 region, 9 country. Example: "A@@@B@@@@@@555@@@@@@S@@@C@@@1@@@R@@@X@@@7"
			// splits into 11 parts with empty company and fax, because split drops only trailing
			// empties. Email is not in the string, so the email field keeps its value.
			if (!customerBillingAddress.equalsIgnoreCase("")) {
				String[] billingDetail = customerBillingAddress.split("@@@");

				firstNameEdit.setText(billingDetail[0]);
				lastNameEdit.setText(billingDetail[1]);
				companyNameEdit.setText(billingDetail[2]);

				addressOneEdit.setText(billingDetail[5]);
				cityNameEdit.setText(billingDetail[6]);
				zipCodeEdit.setText(billingDetail[7]);
				telephoneNumberEdit.setText(billingDetail[3]);
				faxDtlEdit.setText(billingDetail[4]);
				String[] stateArray = getResources().getStringArray(
						R.array.states);
				for (int i = 0; i < stateArray.length; i++) {
					if (billingDetail[8].equalsIgnoreCase(stateArray[i])) {
						stateSpinner.setSelection(i);
					}

				}

				String[] ccountryArray = getResources().getStringArray(
						R.array.country);
				for (int j = 0; j < ccountryArray.length; j++) {
					if (billingDetail[9].equalsIgnoreCase(ccountryArray[j])) {
						countrySpinner.setSelection(j);

					}
				}

			} else if (!customerShippingAddress.equalsIgnoreCase("")) {

				String[] billingDetail = customerShippingAddress.split("@@@");

				firstNameEdit.setText(billingDetail[0]);
				lastNameEdit.setText(billingDetail[1]);
				companyNameEdit.setText(billingDetail[2]);
				addressOneEdit.setText(billingDetail[5]);
				cityNameEdit.setText(billingDetail[6]);
				zipCodeEdit.setText(billingDetail[7]);
				telephoneNumberEdit.setText(billingDetail[3]);
				faxDtlEdit.setText(billingDetail[4]);
				String[] stateArray = getResources().getStringArray(
						R.array.states);
				for (int i = 0; i < stateArray.length; i++) {
					if (billingDetail[8].equalsIgnoreCase(stateArray[i])) {
						stateSpinner.setSelection(i);
					}

				}

				String[] ccountryArray = getResources().getStringArray(
						R.array.country);
				for (int j = 0; j < ccountryArray.length; j++) {
					if (billingDetail[9].equalsIgnoreCase(ccountryArray[j])) {
						countrySpinner.setSelection(j);

					}
				}

			} else {
				String[] billingDetail = customerOtherAddress.split("@@@");

				firstNameEdit.setText(billingDetail[0]);
				lastNameEdit.setText(billingDetail[1]);
				companyNameEdit.setText(billingDetail[2]);

				addressOneEdit.setText(billingDetail[5]);
				cityNameEdit.setText(billingDetail[6]);
				zipCodeEdit.setText(billingDetail[7]);
				telephoneNumberEdit.setText(billingDetail[3]);
				faxDtlEdit.setText(billingDetail[4]);
				String[] stateArray = getResources().getStringArray(
						R.array.states);
				for (int i = 0; i < stateArray.length; i++) {
					if (billingDetail[8].equalsIgnoreCase(stateArray[i])) {
						stateSpinner.setSelection(i);
					}

				}

				String[] ccountryArray = getResources().getStringArray(
						R.array.country);
				for (int j = 0; j < ccountryArray.length; j++) {
					if (billingDetail[9].equalsIgnoreCase(ccountryArray[j])) {
						countrySpinner.setSelection(j);

					}
				}

			}
		} else {
			// No items: there is nothing to reference, so statusBool becomes true. Names and email
			// are prefilled from the local user record, columns 0 to 2, with the last row winning.
			statusBool = true;
			Toast.makeText(getActivity(),
					"No Address Details Found !", Toast.LENGTH_LONG).show();

			try {
			
				sqlDb.open();
				// create a Cursor and fill it with the query results from the
				// database
				Cursor cur = sqlDb.getUserDetails();

				// if there are any results...
				if (cur.getCount() > 0) {

					// use the first row of the result set
					if (cur.moveToFirst()) {

						// use a do...while loop to step through each value in
						// results
						do {
							firstNameEdit.setText("" + cur.getString(0));
							lastNameEdit.setText("" + cur.getString(1));
							emailAddressEdit.setText("" + cur.getString(2));

						} while (cur.moveToNext());
					}

			}

				// close the cursor
				cur.close();

				// close the database helper
				sqlDb.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

}

	/**
	 * Sends a POST with no body to url synchronously, reads the reply as UTF-8 and trims it. A
	 * network failure leaves the text empty. Any text that is not a JSON object, the empty one
	 * included, is caught, and the method returns null, so callers must check for null and call it
	 * off the UI thread.
	 */
	public JSONObject getJSONFromServer(String url) {
		JSONObject jsonData = null;

		HttpClient myClient = new DefaultHttpClient();
		HttpPost myConnection = new HttpPost(url);

		String str = "";
		try {

			HttpResponse response = myClient.execute(myConnection);

			str = EntityUtils.toString(response.getEntity(), "UTF-8");
			str = str.trim();
		}

		catch (ClientProtocolException e) {

			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		try {
			jsonData = new JSONObject(str);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Fetches the signed-in customer's saved addresses off the UI thread and hands them to
	 * parseCustomerAddressJson.
	 */
	private class GetCustomerAddresses extends
			AsyncTask<Void, Void, JSONObject> {
		/**
		 * Holds the reply. onPostExecute parses this field, which doInBackground also returns.
		 */
		JSONObject customerAddressJson = new JSONObject();

		protected void onPreExecute() {

			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "",
					"Please wait...", true);
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject object = null;

			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					// A guest has no saved addresses, so no request is made and null is returned.
					if (saveShared.getCustomerID().equalsIgnoreCase("0")) {

						customerAddressJson = null;
					} else {
						customerAddressJson = MagentoWebServices
								.getCustomerAddresses(saveShared.getSessionID(),saveShared.getCustomerID());

					}
				} catch (Exception e) {
					// Any service failure yields null, which onPostExecute treats as nothing to
					// show.
					e.printStackTrace();
					customerAddressJson = null;
					return customerAddressJson;
				}
				object = customerAddressJson;
			} else {

				// Views may only be touched on the UI thread
				newtwork_issue.post(new Runnable() {
					@Override
					public void run() {
						newtwork_issue.setVisibility(View.VISIBLE);
						checkoutaddress_layout.setVisibility(View.GONE);
					}
				});
			
			}

			return object;
		}

		/**
		 * A null result (guest, offline or failure) only closes the dialog. In the offline case
		 * the error panel has already been swapped in.
		 */
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.dismiss();

			if (result != null) {

				parseCustomerAddressJson(customerAddressJson);
			}
		}
	}

	/**
	 * Uploads the checkout data in two calls, customer details first and addresses second, each
	 * sent as URL-encoded JSON in a query parameter. It returns "ERROR" when offline or when any
	 * step throws. If the first reply is itself "ERROR" in any letter case, that reply is returned
	 * and the second call is skipped.
	 */
	private class SetCustomerDataToCart extends
			AsyncTask<String, Void, String> {
		String responceData = "";

		@Override
		protected void onPreExecute() {

			prog_dial = ProgressDialog.show(getActivity(), "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(String... urls) {

			try {

				JSONObject jsonData = new JSONObject();
				// Guests omit customer_id and are sent as mode guest; customers send their id with
				// mode customer. Example: id "0" gives
				// {customer:{first_name,last_name,email,mode:"guest",quote_id}}.
				if (!saveShared.getCustomerID().equalsIgnoreCase("0")) {
					jsonData.put("customer_id", saveShared.getCustomerID());
				}
				jsonData.put("first_name", firstNameEdit.getText().toString());
				jsonData.put("last_name", lastNameEdit.getText().toString());
				jsonData.put("email", emailAddressEdit.getText().toString());

				if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
					jsonData.put("mode", "guest");
				} else {
					jsonData.put("mode", "customer");
				}
				jsonData.put("quote_id", saveShared.getQuoteID());

				JSONObject customerJson = new JSONObject();

				customerJson.put("customer", jsonData);
				// The connection is checked before each call; when offline, the task returns
				// "ERROR" without sending anything.
				if (ConnectionStatus.isConnected(getActivity())) {
					responceData = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/shop/customer?customer="
									+ URLEncoder.encode(customerJson.toString(),
											"UTF-8"));
				} else {
					responceData = "ERROR";
					return responceData;
				}
				if (!responceData.equalsIgnoreCase("ERROR")) {
					JSONObject jsobBilling = new JSONObject();
					JSONObject jsobj = new JSONObject();
					JSONObject jsobjSh = new JSONObject();
					JSONObject jsobjQuot = new JSONObject();
					// Billing always comes from the form. Its region id is looked up from the
					// chosen state and overwrites any parsed id.
					getregion_id = GetStateCountry.getCountryState(stateNameStr);
					jsobj.put("region", stateNameStr);

					jsobj.put("first_name", firstNameEdit.getText().toString());
					jsobj.put("street", addressOneEdit.getText().toString());
					jsobj.put("country_id",
							"IN");
					jsobj.put("company", companyNameEdit.getText().toString());
					jsobj.put("region_id", getregion_id);
					jsobj.put("last_name", lastNameEdit.getText().toString());
					jsobj.put("postcode", zipCodeEdit.getText().toString());
					jsobj.put("telephone",
							telephoneNumberEdit.getText().toString());
					jsobj.put("city", cityNameEdit.getText().toString());

					// Shipping comes from the form when the box is checked. Otherwise it comes
					// from the saved shipping address if there is one, falling back to the form if
					// splitting or lookup throws. With no saved shipping address it comes from the
					// form.
					if (shipAddress.isChecked()) {
						jsobjSh.put("region", stateNameStr);
						jsobjSh.put("first_name", firstNameEdit.getText()
								.toString());
						jsobjSh.put("street", addressOneEdit.getText()
								.toString());
						jsobjSh.put(
								"country_id",
								"IN");
						jsobjSh.put("company", companyNameEdit.getText()
								.toString());
						jsobjSh.put("region_id", getregion_id);
						jsobjSh.put("last_name", lastNameEdit.getText()
								.toString());
						jsobjSh.put("postcode", zipCodeEdit.getText()
								.toString());
						jsobjSh.put("telephone", telephoneNumberEdit.getText()
								.toString());
						jsobjSh.put("city", cityNameEdit.getText()
								.toString());
					} else {

						if (!customerShippingAddress.equalsIgnoreCase("")) {

							try {
							// Indexes follow the stored order: 8 region, 0 first, 5 street, 2
							// company, 1 last, 7 postcode, 3 telephone, 6 city. A string with
							// fewer than 9 parts throws when index 8 is read and takes the
							// fallback below.
							String[] valueInfo = customerShippingAddress
									.split("@@@");
							String shippingRegionId = GetStateCountry
									.getCountryState(valueInfo[8]);
							jsobjSh.put("region", valueInfo[8]);
							jsobjSh.put("first_name", valueInfo[0]);
							jsobjSh.put("street", valueInfo[5]);
							jsobjSh.put(
									"country_id",
									"IN");
							jsobjSh.put("company", valueInfo[2]);
							jsobjSh.put("region_id", shippingRegionId);
							jsobjSh.put("last_name", valueInfo[1]);
							jsobjSh.put("postcode", valueInfo[7]);
							jsobjSh.put("telephone", valueInfo[3]);
							jsobjSh.put("city", valueInfo[6]);
							
							} catch (Exception e) {
								e.printStackTrace();
								jsobjSh.put("region", stateNameStr);
								jsobjSh.put("first_name",firstNameEdit.getText()
										.toString());
								jsobjSh.put("street",addressOneEdit.getText()
										.toString());
								jsobjSh.put(
										"country_id",
										"IN");
								jsobjSh.put("company", companyNameEdit.getText()
										.toString());
								jsobjSh.put("region_id", getregion_id);
								jsobjSh.put("last_name",lastNameEdit.getText()
										.toString());
								jsobjSh.put("postcode",zipCodeEdit.getText()
										.toString());
								jsobjSh.put("telephone", telephoneNumberEdit.getText()
										.toString());
								jsobjSh.put("city", cityNameEdit.getText()
										.toString());
							}
						} else {
							jsobjSh.put("region", stateNameStr);
							jsobjSh.put("first_name", firstNameEdit.getText()
									.toString());
							jsobjSh.put("street", addressOneEdit.getText()
									.toString());
							jsobjSh.put(
									"country_id",
									"IN");
							jsobjSh.put("company", companyNameEdit.getText()
									.toString());
							jsobjSh.put("region_id", getregion_id);
							jsobjSh.put("last_name", lastNameEdit.getText()
									.toString());
							jsobjSh.put("postcode", zipCodeEdit.getText()
									.toString());
							jsobjSh.put("telephone", telephoneNumberEdit.getText()
									.toString());
							jsobjSh.put("city", cityNameEdit.getText()
									.toString());
						}
					}

					// Quote and customer ids must be integer text; otherwise parseInt throws and
					// the whole task returns "ERROR". A guest sends customer_id 0. status is the
					// text of statusBool, and address_id is 0 when statusBool is true, else the
					// parsed saved id; for example, false with id "12" sends 12.
					jsobjQuot.put("quote",
							Integer.parseInt(saveShared.getQuoteID()));
					jsobjQuot.put("customer_id",
							Integer.parseInt(saveShared.getCustomerID()));
					jsobjQuot.put("status", "" + statusBool);
					if (statusBool) {
						jsobjQuot.put("address_id", 0);
					} else {
						jsobjQuot.put("address_id",
								Integer.parseInt(customer_address_id));
					}

					// Final payload shape: {customer:{billing, shipping, quote}}.
					jsobBilling.put("billing", jsobj);
					jsobBilling.put("shipping", jsobjSh);

					jsobBilling.put("quote", jsobjQuot);

					JSONObject jsobCust = new JSONObject();
					jsobCust.put("customer", jsobBilling);
					if (ConnectionStatus.isConnected(getActivity())) {
						responceData = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/customeraddress?customer="
										+ URLEncoder.encode(
												jsobCust.toString(), "UTF-8"));
					} else {
						responceData = "ERROR";
						return responceData;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				responceData = "ERROR";

			}

			return responceData;
		}

		/**
		 * Runs on the UI thread. "ERROR" only shows a toast and leaves the form for another try;
		 * any other reply moves on to the shipping step.
		 */
		protected void onPostExecute(String result) {

			prog_dial.cancel();

			if (result.equalsIgnoreCase("ERROR")) {
				Toast.makeText(getActivity(),
						"Check network Connection", Toast.LENGTH_LONG).show();

			} else {
				Bundle bundle = new Bundle();
				List<CartProducts> listLocShip = new ArrayList<CartProducts>();
				// The same cart list is passed as both arguments of the shipping fragment's
				// factory.
				Fragment fragment = com.obvelio.app.CheckOutShippingFragment
						.newInstance(productList, productList);
				stateSpinner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								stateNameStr = parent.getItemAtPosition(position)
										.toString();

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
				// customerInfo uses its own 11-field order: first, last, company, email, street,
				// city, state, zip, country code, telephone, fax. The next step receives this
				// order, not the storage order used for saved addresses.
				String customerInfo = firstNameEdit.getText().toString() + "@@@"
						+ lastNameEdit.getText().toString() + "@@@"
						+ companyNameEdit.getText().toString() + "@@@"
						+ emailAddressEdit.getText().toString() + "@@@"
						+ addressOneEdit.getText().toString() + "@@@"
						+ cityNameEdit.getText().toString() + "@@@"
						+ stateNameStr + "@@@"
						+ zipCodeEdit.getText().toString() + "@@@"
						+ "IN" + "@@@"
						+ telephoneNumberEdit.getText().toString() + "@@@"
						+ faxDtlEdit.getText().toString();

				String ShiAddr = "";
				if (shipAddress.isChecked()) {
					ShiAddr = customerInfo;
				} else {
					// the saved shipping address (the form when there is none, as for the quote)
					// in customerInfo's field order
					String[] sh = customerShippingAddress.split("@@@", -1);
					// Limit -1 keeps trailing empties, so a full stored address gives 11 parts.
					// Remapping example: stored 8 (region) moves to position 6, stored 7
					// (postcode) stays at 7, and stored 3 and 4 (telephone, fax) move to positions
					// 9 and 10. The email comes from the form.
					ShiAddr = sh.length < 11 ? customerInfo : sh[0] + "@@@" + sh[1] + "@@@" + sh[2] + "@@@"
							+ emailAddressEdit.getText().toString() + "@@@" + sh[5] + "@@@" + sh[6] + "@@@"
							+ sh[8] + "@@@" + sh[7] + "@@@" + "IN" + "@@@" + sh[3] + "@@@" + sh[4];

				}
				// A tracking failure is logged and does not stop the navigation.
				try {
					event_track = new EventTracking();
					
					event_track.capture_event(getActivity(),"Proceed to CheckOut", "Going for checkout");

				} catch (Exception e) {
					e.printStackTrace();
				}

				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();

				bundle.putString("customerInfo", customerInfo);
				bundle.putString("shippingInfo", ShiAddr);
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				// add keeps this fragment beneath the shipping step, and the back-stack entry lets
				// back return here.
				fragmentTransaction.add(R.id.content_frame, fragment,
						"CheckOutShippingFragment");
				fragmentTransaction.addToBackStack(null);

				fragmentTransaction.commit();

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Leaving the view restores the cart badge when the checkout flag is still set, as the
	 * back-key handler does. The flag is cleared first, so a later check of the flag skips the
	 * restore.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (saveShared.getChkStatus()) {

			saveShared.setCheckOutStatus(false);
			ActionBar ab = getSherlockActivity().getSupportActionBar();

			customView = ab.getCustomView();
			customView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
			showDetails();

		}

	}

	/**
	 * Refreshes the shared badge on the home screen. A count above zero sets the text, and if the
	 * badge is hidden also styles and shows it; a count of zero or less hides it. Any exception is
	 * logged and the count view is made visible again.
	 */
	public void showDetails() {
		try {
			customView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
			if(saveShared.getCartCount()>0)
			{
				if (ProductHomeScreen.badgeView.isShown()) {
					ProductHomeScreen.badgeView.setText("" + saveShared.getCartCount());
				} else {
					ProductHomeScreen.badgeView.setText("" + saveShared.getCartCount());
					ProductHomeScreen.badgeView.setTextSize(8);
					ProductHomeScreen.badgeView.setTextColor(Color.parseColor("#ffffff"));
					ProductHomeScreen.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					ProductHomeScreen.badgeView.setBackgroundResource(R.drawable.badge_view_bg);
					ProductHomeScreen.badgeView.setTextSize(12);
					ProductHomeScreen.badgeView.show();
					

				}

			}else
			{
				if(ProductHomeScreen.badgeView.isShown())
				{
					ProductHomeScreen.badgeView.hide();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ProductHomeScreen.badgeView.isShown();
			customView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list object to be Serializable; onCreateView reads it back under
		// the same key.
		outState.putSerializable("productList", (Serializable) productList);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with this fragment's onStart and onStop.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
