/*
 * Shows one customer address form and saves it to the shop's web service, either creating a new
 * address or updating an existing one. The caller passes the address as an "@@@"-joined string
 * under "addressDetailData". An empty string opens a blank form, prefilled with the user's name
 * from the local database. A filled string opens an edit form. Save validates four required
 * fields, then starts an AsyncTask. The task reads the form fields and shared settings, calls
 * MagentoWebServices off the UI thread, and on a success reply returns to the address book. The
 * tasks share prog_dial, addressId and the two checkbox status strings with the fragment.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.HideKeyboard;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class EditAddressBookFragment extends SherlockFragment{
	EditText company;
	EditText firstName;
	EditText lastName;
	EditText telephone;
	EditText fax;
	EditText streetAddr;
	EditText streetAddr2;
	EditText city;
	EditText zip;
	Spinner state;
	Spinner country;
	/**
	 * Shared by all three tasks: each onPreExecute replaces it and each onPostExecute dismisses
	 * whatever instance it holds at that moment.
	 */
	ProgressDialog prog_dial;
	/**
	 * Stays "" for a new address; only the edit path sets it, from element 10 of the split data,
	 * and the update and delete calls send it as the address to change.
	 */
	String addressId = "";
	TextView editAddressTitle;
	SqlDatabase sqlDb;
	SaveSharedPrefenceSettings saveShared;
	TextView saveBtn;
	TextView editBtn;
	TextView countryText;
	/**
	 * Holds "true" or "false" as text, filled just before a request is built, because the web
	 * service methods take the default flags as strings.
	 */
	String defaultBillingCheckBoxStstus;
	CheckBox defaultBillingCheck;
	String defaultShippingCheckBoxStstus;
	CheckBox defaultShippingCheck;
	TextView stateText;
	TextView zipPostalText;
	TextView cityText;
	TextView streetAddrText;
	TextView telephoneText;
	/**
	 * Sets no arguments, so the caller must attach a Bundle with "addressDetailData" before the
	 * fragment is shown; onCreateView reads it unchecked, and a missing Bundle or key makes the
	 * contains() call below fail.
	 */
	public static EditAddressBookFragment newInstance() {
		EditAddressBookFragment frag = new EditAddressBookFragment();
		return frag;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String billingAddressInfo=getArguments().getString("addressDetailData");
		View rootView = inflater.inflate(R.layout.editaddress_fragment, container, false);
		try {
			// Any failure while wiring the keyboard-hiding touch handling is swallowed so the form
			// still opens.
			HideKeyboard.setupUI(getActivity(),rootView.findViewById(R.id.parent));
		} catch (Exception e) {}

		sqlDb = new SqlDatabase(getActivity());
		defaultBillingCheck=(CheckBox)rootView.findViewById(R.id.defaultBillingCheck);
		// Both default checkboxes start hidden; the branches below reveal them case by case, so
		// any flag value not handled there leaves them hidden.
		defaultBillingCheck.setVisibility(View.GONE);
		defaultShippingCheck=(CheckBox)rootView.findViewById(R.id.defaultShippingCheck);
		defaultShippingCheck.setVisibility(View.GONE);

		saveShared = new SaveSharedPrefenceSettings(getActivity());
		saveBtn = (TextView)rootView.findViewById(R.id.saveBtn);
		editBtn = (TextView)rootView.findViewById(R.id.editBtn);

		telephoneText = (TextView)rootView.findViewById(R.id.telephoneText);
		streetAddrText = (TextView)rootView.findViewById(R.id.streetAddrText);
		cityText = (TextView)rootView.findViewById(R.id.cityText);
		stateText = (TextView)rootView.findViewById(R.id.stateText);
		zipPostalText = (TextView)rootView.findViewById(R.id.zipPostalText);
		countryText = (TextView)rootView.findViewById(R.id.countryText);

		// A red asterisk marks required fields; the save handlers check four of them (telephone,
		// street, city, zip) and leave the country label plain.
		telephoneText.setText(Html.fromHtml("Telephone <font color=\"#FF0000\">*</font>"));
		streetAddrText.setText(Html.fromHtml("Street Address <font color=\"#FF0000\">*</font>"));
		cityText.setText(Html.fromHtml("City <font color=\"#FF0000\">*</font>"));
		stateText.setText(Html.fromHtml("State/Province <font color=\"#FF0000\">*</font>"));
		zipPostalText.setText(Html.fromHtml("Zip/Postal Code <font color=\"#FF0000\">*</font>"));
		countryText.setText(Html.fromHtml("Country"));

		// Data containing "###" skips the whole form: onCreateView returns null and no view is
		// shown.
		if(!billingAddressInfo.contains("###")){
			firstName = (EditText)rootView.findViewById(R.id.editaddress_fname);
			lastName = (EditText)rootView.findViewById(R.id.editaddress_lname);
			company = (EditText)rootView.findViewById(R.id.editaddress_company);
			telephone = (EditText)rootView.findViewById(R.id.editaddress_phone);
			fax = (EditText)rootView.findViewById(R.id.editaddress_fax);
			streetAddr = (EditText)rootView.findViewById(R.id.editaddress_street);
			streetAddr2 = (EditText)rootView.findViewById(R.id.editaddress_street2);
			city = (EditText)rootView.findViewById(R.id.editaddress_city);
			zip = (EditText)rootView.findViewById(R.id.editaddress_zip);

			// When a field loses focus its cursor moves to position 0, so long text is shown from
			// its start; the same listener is repeated for each text field below.
			zip.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						zip.setSelection(0);
					}
				}
			});


			city.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						city.setSelection(0);
					}
				}
			});

			streetAddr2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						streetAddr2.setSelection(0);
					}
				}
			});

			streetAddr.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						streetAddr.setSelection(0);
					}
				}
			});

			fax.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						fax.setSelection(0);
					}
				}
			});

			telephone.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						telephone.setSelection(0);
					}
				}
			});

			company.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						company.setSelection(0);
					}
				}
			});

			lastName.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						lastName.setSelection(0);
					}
				}
			});


			firstName.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						firstName.setSelection(0);
					}
				}
			});



			state = (Spinner)rootView.findViewById(R.id.editaddress_state);
			country = (Spinner)rootView.findViewById(R.id.editaddress_country);
			editAddressTitle = (TextView)rootView.findViewById(R.id.editAddressTitle);
			// An empty argument means a new address; any other value is parsed as an existing one.
			if(!billingAddressInfo.equals("")){
				// Fields are joined with "@@@": name, company, phone, fax, street, city, zip, state, country, id, billing/shipping flag
				final String[] bill_shipData=billingAddressInfo.split("@@@");
				editAddressTitle.setText("Contact Information");
				// split drops trailing empty strings, so the input must yield at least 12
				// elements; for example, an empty flag at the end gives only 11 and reading index
				// 11 throws. Element 1 is the last name and element 5 the first street line; the
				// second street line is never filled from this data.
				firstName.setText(bill_shipData[0]);
				lastName.setText(bill_shipData[1]);

				company.setText(bill_shipData[2]);
				telephone.setText(bill_shipData[3]);
				fax.setText(bill_shipData[4]);
				streetAddr.setText(bill_shipData[5]);
				city.setText(bill_shipData[6]);
				zip.setText(bill_shipData[7]);


				addressId = bill_shipData[10];
				String billShipFlag=bill_shipData[11];
				// Flag to visibility: "Billing" shows only the shipping checkbox, "Shipping" only
				// the billing one, "Same" neither, "Other" both; matching ignores case.
				if(billShipFlag.equalsIgnoreCase("Billing")){
					defaultBillingCheck.setVisibility(View.GONE);
					defaultShippingCheck.setVisibility(View.VISIBLE);
				}else if(billShipFlag.equalsIgnoreCase("Shipping")){
					defaultBillingCheck.setVisibility(View.VISIBLE);
					defaultShippingCheck.setVisibility(View.GONE);
				}else if(billShipFlag.equalsIgnoreCase("Same")){
					defaultBillingCheck.setVisibility(View.GONE);
					defaultShippingCheck.setVisibility(View.GONE);
				}else if(billShipFlag.equalsIgnoreCase("Other")){
					defaultBillingCheck.setVisibility(View.VISIBLE);
					defaultShippingCheck.setVisibility(View.VISIBLE);
				}

				// Finds the spinner position by comparing text, ignoring case. For example,
				// "texas" selects the entry "Texas". If several entries match, the last one wins.
				// If none matches, the spinner keeps its default item.
				String[] stateArray=getResources().getStringArray(R.array.states);
				for (int i=0;i<stateArray.length;i++) {
					if(bill_shipData[8].equalsIgnoreCase(stateArray[i])){
						state.setSelection(i);
					}
				}

				String[] ccountryArray=getResources().getStringArray(R.array.country);
				for (int j=0;j<ccountryArray.length;j++) {
					if(bill_shipData[9].equalsIgnoreCase(ccountryArray[j])){

						country.setSelection(j);
					}
				}


				// Checks telephone, street, city and zip in that order, so only the first empty
				// one is reported and given focus; the update runs only when all four are
				// non-empty.
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!telephone.getText().toString().equals("")){
							if (!streetAddr.getText().toString().equals("")){
								if (!city.getText().toString().equals("")){
									if (!zip.getText().toString().equals("")){

										new UpdateCustomerAddress().execute();

									}else{
										Toast.makeText(getActivity(), "Please fill Zip/Postal Code field!", Toast.LENGTH_SHORT).show();
										zip.requestFocus();
									}
								}else{
									Toast.makeText(getActivity(), "Please fill City field!", Toast.LENGTH_SHORT).show();
									city.requestFocus();
								}
							}else{
								Toast.makeText(getActivity(), "Please fill Address field!", Toast.LENGTH_SHORT).show();
								streetAddr.requestFocus();
							}
						}else{
							Toast.makeText(getActivity(), "Please fill Telephone field!", Toast.LENGTH_SHORT).show();
							telephone.requestFocus();
						}
					}
				});
			}else{
				editAddressTitle.setText("Contact Information");

				// For a new address, the saved "true" setting shows both default checkboxes; any
				// other value keeps them hidden.
				String addressesCheck = saveShared.getAddressesCheck();

				if(addressesCheck.equalsIgnoreCase("true")){
					defaultBillingCheck.setVisibility(View.VISIBLE);
					defaultShippingCheck.setVisibility(View.VISIBLE);
				}else{
					defaultBillingCheck.setVisibility(View.GONE);
					defaultShippingCheck.setVisibility(View.GONE);
				}

				
				
				
				
				// The cursor loop writes each row over the last, so with several rows the names
				// from the final row stay. On any error the trace is printed and the name fields
				// stay empty.
				try{
					sqlDb.open();

					Cursor cur = sqlDb.getUserDetails();

					if (cur.moveToFirst()) {
						do{
							firstName.setText(cur.getString(0));
							lastName.setText(cur.getString(1));

						}while(cur.moveToNext());
					}

					cur.close();
					sqlDb.close();
				}catch(Exception e){
					e.printStackTrace();

				}
				
				

				// Hints show once the prefilled names are cleared or were never found.
				firstName.setHint("First Name");
				lastName.setHint("Last Name");

				// Same validation order as the edit path, but an empty field here only shows a
				// toast and does not move focus.
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!telephone.getText().toString().equals("")){
							if (!streetAddr.getText().toString().equals("")){
								if (!city.getText().toString().equals("")){
									if (!zip.getText().toString().equals("")){

										new AddCustomerAddress().execute();

									}else{
										Toast.makeText(getActivity(), "Please fill Zip/Postal Code field!", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(getActivity(), "Please fill City field!", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getActivity(), "Please fill Address field!", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getActivity(), "Please fill Telephone field!", Toast.LENGTH_SHORT).show();
						}
					}
				});	
			}
			return rootView;
		}else{
			return null;
		}
	}




	/** Both street lines, the second on its own line when filled in. */
	private String street() {
		// Example: "12 Main St" and "Apt 4" give "12 Main St\nApt 4", while an empty second line
		// gives just "12 Main St".
		String line2 = streetAddr2.getText().toString();
		return streetAddr.getText().toString() + (line2.equals("") ? "" : "\n" + line2);
	}

	//Customer Address Add Class
	private class AddCustomerAddress extends AsyncTask<Void, Void,JSONObject>{
		/**
		 * Set again in doInBackground; onPostExecute reads this field, not its argument, after
		 * checking the argument for null.
		 */
		JSONObject customerAddressAddJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user (last argument true makes it
			// indeterminate) and stays up until onPostExecute.
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// With no connection, or when the call throws, the task returns null and onPostExecute
			// only dismisses the dialog, so the form stays open with no message.
			if(ConnectionStatus.isConnected(getActivity())){

				try {
					// Both checkbox states are turned into "true"/"false" strings here, right
					// before the request; unchecked boxes, including hidden ones, send "false".
					if(defaultBillingCheck.isChecked()){
						defaultBillingCheckBoxStstus = "true";
					}else{
						defaultBillingCheckBoxStstus = "false";
					}
					if(defaultShippingCheck.isChecked()){
						defaultShippingCheckBoxStstus = "true";
					}else{
						defaultShippingCheckBoxStstus = "false";
					}
					
					if((!defaultBillingCheck.isChecked()) && (!defaultShippingCheck.isChecked())){
						defaultBillingCheckBoxStstus = "false";
						defaultShippingCheckBoxStstus = "false";
					}
					
					// Sends session and customer IDs from shared settings plus every form value;
					// the state and country are the spinners' selected item text.
					customerAddressAddJson = MagentoWebServices.addCustomerAddress(saveShared.getSessionID(),saveShared.getCustomerID(), firstName.getText().toString(), lastName.getText().toString(), company.getText().toString(), telephone.getText().toString(), fax.getText().toString(),street(), city.getText().toString(), zip.getText().toString(), state.getSelectedItem().toString(),country.getSelectedItem().toString(),defaultBillingCheckBoxStstus,defaultShippingCheckBoxStstus);
				} catch (Exception e) {
					e.printStackTrace();
					customerAddressAddJson = null;
					return null;
				}
			}
			else{
				return null;
			}
			return customerAddressAddJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed before the null checks so the dialog closes on failure too.
			prog_dial.dismiss();

			// the screen may have been left while the request ran
			if(result != null && getActivity() != null){
				try {

					// Walks the SOAP reply converted to JSON; a non-empty result content counts as
					// success. Any missing key throws JSONException, which is printed, and the
					// user stays on the form.
					if(!customerAddressAddJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerAddressCreateResponse").getJSONObject("result").getString("content").equals("")){

						// Pops this form off the back stack before showing the address book again.
						getActivity().getSupportFragmentManager().popBackStack();
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

						// An address book already in the manager under its tag is removed and
						// added back into content_frame; otherwise a new one is added under that
						// tag and put on the back stack.
						AddressBookFragment ad=(AddressBookFragment)getActivity().getSupportFragmentManager().findFragmentByTag("AddressBookFragment");
						if (ad != null) {
							ft.remove(ad);
							ft.add(R.id.content_frame, ad,"AddressBookFragment");
							ft.commit();								
						}else{
							ad = AddressBookFragment.newInstance();
							ft.add(R.id.content_frame, ad,"AddressBookFragment");
							ft.addToBackStack("AddressBookFragment");
							ft.commit();								
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	//Customer Address Update Class
	private class UpdateCustomerAddress extends AsyncTask<Void, Void,JSONObject>{
		/**
		 * Same pattern as the add task, but it edits the address held in addressId and checks a
		 * different reply key.
		 */
		JSONObject customerAddressUpdateJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if(ConnectionStatus.isConnected(getActivity())){

				try {
					if(defaultBillingCheck.isChecked()){
						defaultBillingCheckBoxStstus = "true";
					}else{
						defaultBillingCheckBoxStstus = "false";
					}
					if(defaultShippingCheck.isChecked()){
						defaultShippingCheckBoxStstus = "true";
					}else{
						defaultShippingCheckBoxStstus = "false";
					}

					if((!defaultBillingCheck.isChecked()) && (!defaultShippingCheck.isChecked())){
						defaultBillingCheckBoxStstus = "false";
						defaultShippingCheckBoxStstus = "false";
					}
					
					// Unlike the add call, this sends addressId instead of the customer ID.
					customerAddressUpdateJson = MagentoWebServices.updateCustomerAddress(saveShared.getSessionID(),  addressId, firstName.getText().toString(), lastName.getText().toString(), company.getText().toString(), telephone.getText().toString(), fax.getText().toString(), street(), city.getText().toString(), zip.getText().toString(), state.getSelectedItem().toString(), country.getSelectedItem().toString(),defaultBillingCheckBoxStstus,defaultShippingCheckBoxStstus);
				} catch (Exception e) {
					e.printStackTrace();
					customerAddressUpdateJson = null;
					return null;
				}
			}
			else{
				return null;
			}
			return customerAddressUpdateJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.dismiss();

			// the screen may have been left while the request ran
			if(result != null && getActivity() != null){
				try {

					// Success here means the info content equals "true", ignoring case; any other
					// value leaves the form open with no message.
					if(customerAddressUpdateJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerAddressUpdateResponse").getJSONObject("info").getString("content").equalsIgnoreCase("true")){
						getActivity().getSupportFragmentManager().popBackStack();
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

						AddressBookFragment ad=(AddressBookFragment)getActivity().getSupportFragmentManager().findFragmentByTag("AddressBookFragment");
						if (ad != null) {
							ft.remove(ad);
							ft.add(R.id.content_frame, ad,"AddressBookFragment");
							ft.commit();								
						}else{
							ad = AddressBookFragment.newInstance();
							ft.add(R.id.content_frame, ad,"AddressBookFragment");
							ft.addToBackStack("AddressBookFragment");
							ft.commit();								
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}






	//Customer Address Delete
	private class DeleteCustomerAddress extends AsyncTask<Void, Void,JSONObject>{
		/**
		 * Sends only the session ID and addressId. On a "true" reply it adds a fresh address book,
		 * with no tag, over this screen.
		 */
		JSONObject customerAddressDeleteJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if(ConnectionStatus.isConnected(getActivity())){

				try {
					// With addressId still "" (new-address form) the request carries an empty ID.
					customerAddressDeleteJson = MagentoWebServices.deleteCustomerAddress(saveShared.getSessionID(), addressId);
				} catch (Exception e) {
					e.printStackTrace();
					customerAddressDeleteJson = null;
					return null;
				}
			}
			else{
				return null;
			}
			return customerAddressDeleteJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.dismiss();

			// the screen may have been left while the request ran
			if(result != null && getActivity() != null){
				try {

					if(customerAddressDeleteJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerAddressDeleteResponse").getJSONObject("info").getString("content").equalsIgnoreCase("true")){
						FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
						AddressBookFragment addressBookFragment=AddressBookFragment.newInstance();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added on top without popping this form, and
						// addToBackStack(null) lets Back remove it again.
						fragmentTransaction.add(R.id.content_frame, addressBookFragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics see the hosting activity's session while
		// this fragment is started.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());

	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());

	}

}
