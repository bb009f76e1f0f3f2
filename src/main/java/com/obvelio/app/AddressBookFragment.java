/*
 * Loads the signed-in customer's saved addresses off the UI thread and shows them as cards in a
 * list. onCreateView wires the views and starts GetCustomerAddresses: onPreExecute shows a
 * progress dialog, doInBackground calls the web-service helper when a connection exists, and
 * onPostExecute dismisses the dialog and hands the SOAP-shaped JSON reply to
 * parseCustomerAddressJson. The parser fills two parallel lists, HTML display text and
 * "@@@"-joined field records, and binds both to a new AddressListAdapter kept in a static field,
 * which refreshList later notifies. The retry button reruns the fetch, and the add button opens
 * EditAddressBookFragment on the back stack.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.AddressListAdapter;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AddressBookFragment extends SherlockFragment {

	/**
	 * Replaced on every parse that reaches the binding step; it stays null until then, so
	 * refreshList must not run before a successful parse.
	 */
	public static AddressListAdapter addressAdaptor;

	/**
	 * One HTML card text per displayed entry, index-aligned with addressDetailArrayList; every
	 * parse branch adds the same number of entries to both.
	 */
	ArrayList<String> addressArrayList;
	/**
	 * Each entry joins twelve fields with "@@@": firstname, lastname, company, telephone, fax,
	 * street, city, postcode, region, country_id, customer_address_id, then a tag of Billing,
	 * Shipping, Other or Same.
	 */
	ArrayList<String> addressDetailArrayList;
	/**
	 * Supplies the customer and session IDs for the request and stores the addresses-check flag
	 * after parsing.
	 */
	SaveSharedPrefenceSettings saveShared;

	ListView addressList;

	String defaultAddressString, defaultShippingString;

	TextView defaultAddressText, defaultShippingText;

	TextView addNewAddress, emptyList;

	/**
	 * Shared by the task so onPostExecute can dismiss the dialog that onPreExecute opened.
	 */
	ProgressDialog prog_dial;

	/**
	 * Taken from the host activity; used for the add transaction and handed to each new adapter.
	 */
	FragmentManager fragmentManager;

	RelativeLayout shippingChange;
	RelativeLayout billingChange;

	/**
	 * newtwork_issue is shown in place of accInfoLayout when there is no connection; a successful
	 * parse swaps them back.
	 */
	LinearLayout newtwork_issue, accInfoLayout;
	Button retry;
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public AddressBookFragment() {
		super();
	}

	/**
	 * Sets no arguments; the fragment needs none.
	 */
	public static AddressBookFragment newInstance() {

		AddressBookFragment frag = new AddressBookFragment();
		return frag;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, final Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.my_address_deshboard,
				container, false);

		// Both lists exist before the task starts; the parser clears and refills them rather than
		// creating new ones.
		addressArrayList = new ArrayList<String>();
		saveShared = new SaveSharedPrefenceSettings(getActivity());

		fragmentManager = getActivity().getSupportFragmentManager();

		addNewAddress = (TextView) rootView.findViewById(R.id.addNewAddress);
		emptyList = (TextView) rootView.findViewById(R.id.emptylist);
		
		newtwork_issue       = (LinearLayout) rootView.findViewById(R.id.newtwork_issue);
		accInfoLayout 		 = (LinearLayout) rootView.findViewById(R.id.accInfoLayout);
		retry                = (Button) rootView.findViewById(R.id.retry);
		
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			
				// Without a connection the tap does nothing and the network panel stays shown.
				if(ConnectionStatus.isConnected(getActivity())){
					new GetCustomerAddresses().execute();
				}
				
			}
		});

		addNewAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				EditAddressBookFragment fragment = EditAddressBookFragment
						.newInstance();
				// The editor gets an empty addressDetailData string, so it is given no existing
				// record to edit.
				Bundle bundle = new Bundle();
				bundle.putString("addressDetailData", "");
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// add rather than replace keeps this fragment in place underneath, and the
				// back-stack entry lets Back close the editor and return here.
				fragmentTransaction.add(R.id.content_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		});

		addressList = (ListView) rootView.findViewById(R.id.addressList);

		addressDetailArrayList = new ArrayList<String>();
		// The fetch runs on every view creation, so a re-created view fetches afresh.
		new GetCustomerAddresses().execute();

		return rootView;
	}

	private class GetCustomerAddresses extends
			AsyncTask<Void, Void, JSONObject> {
		/**
		 * Starts as an empty object; doInBackground overwrites it, and onPostExecute parses this
		 * field, which is the same object as result whenever result is non-null.
		 */
		JSONObject customerAddressJson = new JSONObject();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate spinner with an empty title.
			prog_dial = ProgressDialog.show(getActivity(), "",
					"Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			if(ConnectionStatus.isConnected(getActivity())){
				try {
					// A customer ID of "0" skips the request and yields null, so nothing is
					// parsed.
					if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
						customerAddressJson = null;
					} else {
						// Any exception from the call is logged and turned into null, which also
						// skips parsing.
						customerAddressJson = MagentoWebServices
								.getCustomerAddresses(
										saveShared.getSessionID(),
										saveShared.getCustomerID());
					}
	
				} catch (Exception e) {
					e.printStackTrace();
					customerAddressJson = null;
				}
			}else{
				// Views may only be touched on the UI thread; the screen may be gone by now
				newtwork_issue.post(new Runnable() {
					@Override
					public void run() {
						newtwork_issue.setVisibility(View.VISIBLE);
						accInfoLayout.setVisibility(View.GONE);
					}
				});
				// null makes onPostExecute skip parsing while the network panel is shown.
				return null;
			}

			return customerAddressJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed for every outcome, including a null result.
			prog_dial.dismiss();
			// the screen may have been left while the fetch ran
			if (result != null && getActivity() != null) {
				parseCustomerAddressJson(customerAddressJson);
			}
		}
	}

	/**
	 * Walks Envelope, Body, customerAddressListResponse and result, then reads each address field
	 * from the "content" key of its wrapping object. A single address arrives under "item" as an
	 * object and several as an array, and each shape has its own branch. Any JSONException ends
	 * the parse at that point and is only logged; if it happens before the panel swap, the panels
	 * keep their previous state.
	 */
	public void parseCustomerAddressJson(JSONObject customerAddressJson) {
		try {

			// Cleared first so a repeated fetch replaces the entries instead of appending to them.
			addressArrayList.clear();
			addressDetailArrayList.clear();

			String region, customer_address_id, street, country_id, firstname, lastname, postcode, city, company, is_default_billing, is_default_shipping, telephone, fax;

			// Reset for each item of the loop too, so a field missing from one item (an absent fax,
			// for example) is empty and not the previous address's.
			region = customer_address_id = street = country_id = firstname = lastname = postcode = city = company = is_default_billing = is_default_shipping = telephone = fax = "";

			JSONObject envelope = customerAddressJson
					.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject response = body
					.getJSONObject("ns1:customerAddressListResponse");
			JSONObject resultJson = response.getJSONObject("result");

			// Reached only after the whole envelope path exists, so a malformed reply leaves the
			// panels untouched.
			accInfoLayout.setVisibility(View.VISIBLE);
			newtwork_issue.setVisibility(View.GONE);
			
			// Records in preferences whether any address exists; with none, a toast is shown and
			// the list view keeps whatever adapter it already had.
			if (resultJson.has("item")) {
				saveShared.saveAddressesCheck("true");
			} else {
				Toast.makeText(getActivity(), "No Address Details Found !",
						Toast.LENGTH_LONG).show();
				saveShared.saveAddressesCheck("false");

				return;
			}

			// optJSONObject gives null when "item" is an array, which selects the loop branch.
			JSONObject checkJsonObjectOrArray = resultJson.optJSONObject("item");
			// It's an array
			
			if (checkJsonObjectOrArray == null) {

				JSONArray items = resultJson.optJSONArray("item");
				// Each iteration yields one or two entries depending on the item's default flags.
				for (int i = 0; i < items.length(); i++) {

					JSONObject item = items.getJSONObject(i);
					region = customer_address_id = street = country_id = firstname = lastname = postcode = city = company = is_default_billing = is_default_shipping = telephone = fax = "";

					// An absent key leaves the field as the empty string; a present key whose
					// value is not an object, or has no "content", throws and stops the whole
					// parse.
					if (item.has("region")) {
						JSONObject regionObject = item.getJSONObject("region");
						region = regionObject.getString("content");
					}

					if (item.has("customer_address_id")) {
						JSONObject customer_address_idJson = item
								.getJSONObject("customer_address_id");
						customer_address_id = customer_address_idJson.getString("content");
					}

					if (item.has("street")) {
						JSONObject streetJson = item.getJSONObject("street");
						street = streetJson.getString("content");
					}

					// The wrapped value is checked but not read; any address with this key shows
					// the fixed text "India".
					if (item.has("country_id")) {
						item.getJSONObject("country_id");
						country_id = "India";
					}

					// Read and discarded; its only effect is that a malformed value throws. The
					// same holds for updated_at and created_at below.
					if (item.has("region_id")) {
						JSONObject region_idJson = item.getJSONObject("region_id");
						region_idJson.getString("content");
					}

					if (item.has("lastname")) {
						JSONObject lastnameJson = item.getJSONObject("lastname");
						lastname = lastnameJson.getString("content");
					}

					if (item.has("firstname")) {
						JSONObject firstnameJson = item.getJSONObject("firstname");
						firstname = firstnameJson.getString("content");
					}

					if (item.has("postcode")) {
						JSONObject postcodeJson = item.getJSONObject("postcode");
						postcode = postcodeJson.getString("content");
					}

					if (item.has("city")) {
						JSONObject cityJson = item.getJSONObject("city");
						city = cityJson.getString("content");
					}

					if (item.has("updated_at")) {
						JSONObject updated_atJson = item.getJSONObject("updated_at");
						updated_atJson.getString("content");
					}

					if (item.has("company")) {
						JSONObject companyJson = item.getJSONObject("company");
						company = companyJson.getString("content");
					}

					if (item.has("is_default_billing")) {
						JSONObject is_default_billingJson = item.getJSONObject("is_default_billing");
						is_default_billing = is_default_billingJson.getString("content");
					}

					if (item.has("created_at")) {
						JSONObject created_atJson = item.getJSONObject("created_at");
						created_atJson.getString("content");
					}

					if (item.has("is_default_shipping")) {
						JSONObject is_default_shippingJson = item.getJSONObject("is_default_shipping");
						is_default_shipping = is_default_shippingJson.getString("content");
					}

					if (item.has("telephone")) {
						JSONObject telephoneJson = item.getJSONObject("telephone");
						telephone = telephoneJson.getString("content");
					}

					if (item.has("fax")) {
						JSONObject faxJson = item.getJSONObject("fax");
						fax = faxJson.getString("content");
					}

					// Only the four exact true/false pairings are handled; an item whose flags are
					// missing or hold other text adds nothing to either list.
					if (is_default_billing.equalsIgnoreCase("true") && is_default_shipping.equalsIgnoreCase("false")) {

						// The fax line is appended only when a fax value was found; otherwise the
						// card ends at the telephone line.
						if (!fax.equals("")) {
							addressArrayList.add("<b>Billing Address</b> <br><br></hr>" +
												  firstname + " " + lastname + "<br>" + " " + company + "<br>" + street
									              + "<br>" + city + " ," + region + " ," + postcode + "<br>" + country_id 
									              + "<br>" + "Tel : " + telephone + "<br> Fax :"+ fax);
						} else {
							addressArrayList.add("<b>Billing Address</b> <br><br></hr>" +
							         			  firstname + " " + lastname + "<br>" + " " + company + "<br>" + street
												  + "<br>" + city + " ," + region + " ," + postcode + "<br>" + country_id
												  + "<br>" + "Tel : " + telephone);
						}
						// Empty fields still take their slot: with firstname "F", lastname "L" and
						// an empty company, the record begins "F@@@L@@@@@@", so a field is
						// identified by its position.
						addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone
												   + "@@@" + fax+ "@@@" + street + "@@@" + city + "@@@" + postcode + "@@@" + region
											       + "@@@" + country_id+ "@@@" + customer_address_id + "@@@Billing");
						

					} else if (is_default_billing.equalsIgnoreCase("false") && is_default_shipping.equalsIgnoreCase("true")) {

						// Mirrors the billing-only case with the Shipping heading and tag.
						if (!fax.equals("")) {
							addressArrayList.add("<b>Shipping Address</b> <br><br></hr>" +
												  firstname + " " + lastname + "<br>"
												  + " " + company + "<br>" + street + "<br>" + city + " " + "," 
												  + region + " " + "," + postcode + "<br>"+ country_id + "<br>" + "Tel : "
												  + telephone + "<br> Fax :" + fax);
						} else {
							addressArrayList.add("<b>Shipping Address</b> <br><br></hr>" +
												  firstname + " " + lastname + "<br>" + " " + company + "<br>" + street + "<br>" + city + " ," + 
												  region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : "+ telephone);
						}

						addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone
												   + "@@@"+ fax + "@@@" + street + "@@@"+ city + "@@@" + postcode + "@@@" + region 
												   +"@@@" + country_id + "@@@" + customer_address_id + "@@@Shipping");
					} else if (is_default_billing.equalsIgnoreCase("false") && is_default_shipping.equalsIgnoreCase("false")) {
						
							// An address that is default for neither gets the "Other Addresses"
							// heading and the Other tag.
							if (!fax.equals("")) {
								addressArrayList.add("<b>Other Addresses</b><br><br></hr>" +
													  firstname + " " + lastname + "<br>"+ " " + company + "<br>" + street+ "<br>" 
													  + city + " ,"+ region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : "
													  + telephone + "<br> Fax :" + fax);
							} else {
								addressArrayList.add("<b>Other Addresses</b><br><br></hr>" +
										              firstname + " " + lastname + "<br>" + " " + company + "<br>"+ street+ "<br>" 
							                          + city + " ," + region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : "
							                          + telephone );
							     }
						
							addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone
							           			       + "@@@" + fax + "@@@" + street + "@@@" + city + "@@@" + postcode 
							                           + "@@@" + region + "@@@" + country_id + "@@@" + customer_address_id + "@@@Other");
					} else if (is_default_billing.equalsIgnoreCase("true") && is_default_shipping.equalsIgnoreCase("true")) {

						// An address that is default for both produces two cards, Billing then
						// Shipping, so the lists grow by two for it.
						if (!fax.equals("")) {
						
							addressArrayList.add("<b>Billing Address</b> <br><br></hr>" +
												  firstname + " " + lastname + "<br>" + " " + company + "<br>" + street + "<br>"
							                      + city + " ," + region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : " 
												  + telephone + "<br> Fax :"+ fax);
							
							addressArrayList.add("<b>Shipping Address</b><br><br></hr>" +
												  firstname + " " + lastname + "<br>" + " " + company + "<br>" + street + "<br>"
												  +city + " ," + region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : " 
												  + telephone + "<br> Fax :" + fax);
						
						} else {
							addressArrayList.add("<b>Billing Address</b> <br><br></hr>"
													+ firstname + " " + lastname + "<br>" + " " + company + "<br>" + street + "<br>"
													+ city + " " + "," + region + " " + "," + postcode + "<br>" + country_id + "<br>"
													+ "Tel : " + telephone);
							
							addressArrayList.add("<b>Shipping Address</b><br><br></hr>" 
													+ firstname + " " + lastname + "<br>" + " " + company + "<br>" + street + "<br>"
													+ city + " ," + region + " ," + postcode + "<br>" + country_id + "<br>" + "Tel : "
													+ telephone);
						}

						// Both records carry the same customer_address_id and differ only in their
						// tag.
						addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone 
												   + "@@@" + fax + "@@@" + street + "@@@" + city + "@@@" + postcode 
												   + "@@@" + region + "@@@" + country_id + "@@@" + customer_address_id + "@@@Billing");
						
						addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone 
													+ "@@@" + fax + "@@@" + street + "@@@" + city + "@@@" + postcode 
													+ "@@@" + region + "@@@" + country_id + "@@@" + customer_address_id + "@@@Shipping");
					}
				}

				// A new adapter is built on each parse over the same two list instances, along
				// with the fragment manager.
				addressAdaptor = new AddressListAdapter(getActivity(),
						addressArrayList, addressDetailArrayList,
						fragmentManager);
				addressAdaptor.notifyDataSetChanged();
				addressList.setAdapter(addressAdaptor);

			} else {

				// No reset is needed here because the fields still hold the empty strings set
				// before the envelope was read.
				if (checkJsonObjectOrArray.has("region")) {
					JSONObject regionObject = checkJsonObjectOrArray.getJSONObject("region");
					region = regionObject.getString("content");
				}

				if (checkJsonObjectOrArray.has("customer_address_id")) {
				    JSONObject customer_address_idJson = checkJsonObjectOrArray.getJSONObject("customer_address_id");
					customer_address_id = customer_address_idJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("street")) {
					JSONObject streetJson = checkJsonObjectOrArray.getJSONObject("street");
					street = streetJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("country_id")) {
					checkJsonObjectOrArray.getJSONObject("country_id");
					country_id = "India";
				}

				if (checkJsonObjectOrArray.has("region_id")) {
					JSONObject region_idJson = checkJsonObjectOrArray.getJSONObject("region_id");
					region_idJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("lastname")) {
					JSONObject lastnameJson = checkJsonObjectOrArray.getJSONObject("lastname");
					lastname = lastnameJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("firstname")) {
					JSONObject firstnameJson = checkJsonObjectOrArray.getJSONObject("firstname");
					firstname = firstnameJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("postcode")) {
					JSONObject postcodeJson = checkJsonObjectOrArray.getJSONObject("postcode");
					postcode = postcodeJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("city")) {
					JSONObject cityJson = checkJsonObjectOrArray.getJSONObject("city");
					city = cityJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("updated_at")) {
					JSONObject updated_atJson = checkJsonObjectOrArray.getJSONObject("updated_at");
					updated_atJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("company")) {
					JSONObject companyJson = checkJsonObjectOrArray.getJSONObject("company");
					company = companyJson.getString("content");
				}

				// Both default flags are read and discarded in this branch; a single address is
				// shown under both headings whatever its flags say.
				if (checkJsonObjectOrArray.has("is_default_billing")) {
					JSONObject is_default_billingJson = checkJsonObjectOrArray.getJSONObject("is_default_billing");
					is_default_billingJson.getString("content");

				}

				if (checkJsonObjectOrArray.has("created_at")) {
					JSONObject created_atJson = checkJsonObjectOrArray.getJSONObject("created_at");
					created_atJson.getString("content");

				}

				if (checkJsonObjectOrArray.has("is_default_shipping")) {
				    JSONObject is_default_shippingJson = checkJsonObjectOrArray.getJSONObject("is_default_shipping");
					is_default_shippingJson.getString("content");

				}

				if (checkJsonObjectOrArray.has("telephone")) {
					JSONObject telephoneJson = checkJsonObjectOrArray.getJSONObject("telephone");
					telephone = telephoneJson.getString("content");
				}

				if (checkJsonObjectOrArray.has("fax")) {
					JSONObject faxJson = checkJsonObjectOrArray.getJSONObject("fax");
					fax = faxJson.getString("content");
			     }

				// A lone address always yields a Billing card and a Shipping card, with or without
				// the fax line.
				if (!fax.equals("")) {
					addressArrayList.add("<b>Billing Address</b> <br><br></hr>"
											+ firstname + " " + lastname + "<br>" + " " + company + "<br>"
											+ street+ "<br>" + city + " ," + region + " ," + postcode 
											+ "<br>" + country_id + "<br>" + "Tel : "+ telephone + "<br> Fax :" + fax);
					
					addressArrayList.add("<b>Shipping Address</b> <br><br></hr>"
											+firstname + " " + lastname + "<br>" + " " + company + "<br>" 
											+ street + "<br>" + city + " ," + region + " ," + postcode 
											+ "<br>" + country_id + "<br>" + "Tel : " + telephone + "<br> Fax :" + fax);
				} else {
					
					addressArrayList.add("<b>Billing Address</b> <br><br></hr>"
											+ firstname + " " + lastname + "<br>" + " " + company + "<br>" + 
											street + "<br>" + city + " " + "," + region + " " + "," 
											+ postcode + "<br>" + country_id+ "<br>" + "Tel : "+ telephone);
					
					addressArrayList.add("<b>Shipping Address</b> <br><br></hr>"
											+ firstname + " " + lastname + "<br>" + " " + company + "<br>" + 
											street+ "<br>" + city + " ," + region + " ," + postcode 
											+ "<br>" + country_id + "<br>"+ "Tel : "+ telephone);
				}

				// Both records are tagged Same, unlike the array branch, which tags the pair
				// Billing and Shipping.
				addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" 
											+ telephone + "@@@" + fax+ "@@@" + street + "@@@" + city + "@@@" + postcode 
											+ "@@@" + region + "@@@" + country_id + "@@@" + customer_address_id + "@@@Same");
				
				
				addressDetailArrayList.add(firstname + "@@@" + lastname + "@@@" + company + "@@@" + telephone 
										  + "@@@" + fax + "@@@" + street + "@@@" + city + "@@@" + postcode+ "@@@" 
										  + region + "@@@" + country_id + "@@@" + customer_address_id + "@@@Same");

				// Same binding as the array branch, so the two branches leave the fragment in the
				// same state.
				addressAdaptor = new AddressListAdapter(getActivity(), addressArrayList, addressDetailArrayList,fragmentManager);
				addressAdaptor.notifyDataSetChanged();
				addressList.setAdapter(addressAdaptor);
			}

		} catch (JSONException e) {
			// Only logged; lists cleared at the start stay in whatever partial state the parse
			// reached.
			e.printStackTrace();
		}
	}

	/**
	 * Assumes a parse has already set the static adapter; called before that, it throws a
	 * NullPointerException.
	 */
	public void refreshList() {
		addressAdaptor.notifyDataSetChanged();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts and stops with this fragment's onStart and onStop, reported
		// against the host activity.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity()); 
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
