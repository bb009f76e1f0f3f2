/*
 * Shows one customer order. It reads an order id from the fragment arguments and fetches that
 * order on a background AsyncTask through MagentoWebServices, using the stored session id. It then
 * fills the header, address, total and item-list views from the reply. A progress dialog covers
 * each fetch. When the device is offline, a network-issue panel replaces the detail panel, and its
 * retry button starts a new fetch once a connection exists. The reply is a SOAP envelope in JSON
 * form where every leaf value sits under a content key, and the parser turns it into
 * OrderDetailItems rows for OrderDetailAdapter.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.OrderDetailAdapter;
import com.jaldeza.apps.bean.OrderDetailItems;
import com.jaldeza.apps.bean.OrderItems;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.Helper;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is bound in onCreateView and written by parseCustomerOrderDetailJson on the UI
 * thread, while the task class reads orderId and saveShared and switches between the two panels.
 */
@SuppressLint("ValidFragment")
public class OrderDetailFragment extends SherlockFragment{

	ListView orderDetailsItemsList;
	TextView orderIdText;
	TextView orderDate;
	TextView orderStatus;
	TextView shipingAdressText;
	TextView billingAdressText;
	TextView shippingHandlingText;
	TextView grandTotalText;
	/**
	 * Order key sent to the web service; it is read from the arguments under orderId before the
	 * first fetch starts.
	 */
	String orderId;
	OrderDetailAdapter orderDetailAdapter;
	/**
	 * Opened in onPreExecute and dismissed in onPostExecute of each fetch.
	 */
	ProgressDialog prog_dial;
	/**
	 * This and newtwork_issue are shown one at a time: the offline path shows the network panel,
	 * and a parsed reply shows the detail panel.
	 */
	LinearLayout order_detailLayout;
	LinearLayout newtwork_issue;
	Button retry;
	ProgressDialog proDialog;
	List<OrderItems> orderList;
	/**
	 * Rows handed to the adapter; created in onCreateView and only appended to while parsing, one
	 * row per order item.
	 */
	List<OrderDetailItems> orderFinalList;
	SaveSharedPrefenceSettings saveShared;
	SharedPreferences.Editor editor;

	/** One order line; its subtotal is price times quantity. */
	private static OrderDetailItems itemRow(String name, String sku, String original_price, String qty_ordered) {
		OrderDetailItems itemBean=new OrderDetailItems();
		itemBean.product_name=name;
		itemBean.product_sku=sku;
		itemBean.product_price=original_price;
		itemBean.product_qty=qty_ordered;
		// Both strings must parse as doubles, else NumberFormatException, which the JSONException
		// handler in the parser does not catch. Example: price 12.5 and quantity 2 give 25.0,
		// stored as the text 25.0.
		itemBean.product_subtotal=String.valueOf(Double.parseDouble(original_price)*Double.parseDouble(qty_ordered));
		return itemBean;
	}

	/**
	 * No arguments are attached here, so the caller must set a Bundle holding an orderId string,
	 * because onCreateView reads it without a null check.
	 */
	public static OrderDetailFragment newInstance() {
    	OrderDetailFragment frag = new OrderDetailFragment();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.order_detail_fresh, container, false);
		// Must exist before the first fetch, since doInBackground reads the session id from it.
		saveShared = new SaveSharedPrefenceSettings(getActivity());
		Bundle bundle=getArguments();
		orderDetailsItemsList = (ListView)rootView.findViewById(R.id.orderDetailItemsList);
		// Analytics failures are caught and printed so they cannot stop the screen from loading.
		try{
			EventTracking event_track = new EventTracking();
			event_track.capture_event(getActivity(), "Order List Detail", "Order List Detail Screen");
		}catch(Exception e){
			e.printStackTrace();
		} 
		// A fresh list for each created view; each parse appends its rows to it.
		orderFinalList = new ArrayList<OrderDetailItems>();
		
		// Throws NullPointerException when there are no arguments or no orderId entry.
		orderId =bundle.getString("orderId").toString();
		ScrollView scroll=(ScrollView)rootView.findViewById(R.id.addres_fregment);
		scroll.smoothScrollTo(0, 0);
		
		orderIdText = (TextView)rootView.findViewById(R.id.orderIdText);
		orderDate = (TextView)rootView.findViewById(R.id.orderDate);
		orderStatus = (TextView)rootView.findViewById(R.id.orderStatus);
		shipingAdressText = (TextView)rootView.findViewById(R.id.shipingAdressText);
		billingAdressText = (TextView)rootView.findViewById(R.id.billingAdressText);
		shippingHandlingText = (TextView)rootView.findViewById(R.id.shippingHandlingText);
		grandTotalText = (TextView)rootView.findViewById(R.id.grandTotalText);
		order_detailLayout=(LinearLayout)rootView.findViewById(R.id.order_detailLayout);
		newtwork_issue=(LinearLayout)rootView.findViewById(R.id.newtwork_issue);
		
		retry = (Button)rootView.findViewById(R.id.retry);
		// Retry does nothing while offline; when connected it starts a new task, whose parse
		// appends its rows to the same orderFinalList.
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ConnectionStatus.isConnected(getActivity())){
					new GetCustomerOrderDetail().execute();
				}
				
			}
		});
		// The first fetch begins only after every view and saveShared are bound, because the task
		// and parser touch them.
		new GetCustomerOrderDetail().execute();

		return rootView;
	}
	
	/**
	 * Stores the given list, but onCreateView replaces orderFinalList with a new list when the
	 * view is created, and no orderId argument is set here either.
	 */
	public static OrderDetailFragment newInstance(List<OrderDetailItems> orderFinalList) {
		OrderDetailFragment frag = new OrderDetailFragment();
		frag.orderFinalList=orderFinalList;
		
		return frag;
	}
	/**
	 * Fetches the order off the UI thread and hands a non-null reply to the parser on the UI
	 * thread; each run needs a new instance, since an AsyncTask executes only once.
	 */
	private class GetCustomerOrderDetail extends AsyncTask<Void,Void,JSONObject>{
		
		/**
		 * Holds the reply for onPostExecute; it stays an empty object on the offline path and
		 * becomes null if the call throws.
		 */
		JSONObject customerOrderDetailJson = new JSONObject(); 
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// Opened against the current activity, so a fetch must start while the fragment is
			// attached.
			prog_dial = ProgressDialog.show(getActivity(),"", 
                    "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			
			JSONObject object= null;
			
			// Connectivity is decided here, so the first fetch from onCreateView is checked as
			// well as retries.
			if(ConnectionStatus.isConnected(getActivity())){
				try {
					customerOrderDetailJson = MagentoWebServices.getCustomerOrderDetail(saveShared.getSessionID(),orderId);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed call returns null, so onPostExecute parses nothing and the network
					// panel stays as it was.
					customerOrderDetailJson = null;
					return customerOrderDetailJson;
				}
				object = customerOrderDetailJson;
			}else{
				// Views may only be touched on the UI thread
				newtwork_issue.post(new Runnable() {
					@Override
					public void run() {
						newtwork_issue.setVisibility(View.VISIBLE);
						order_detailLayout.setVisibility(View.GONE);
					}
				});
			}
			// Null on the offline path, which makes onPostExecute skip parsing.
			return object;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject result) {
			
			super.onPostExecute(result);
			// Dismissed before the attach check so the dialog closes even when the screen is gone.
			prog_dial.dismiss();
			// the screen may have been left while the fetch ran
			if(result!=null && getActivity()!=null){
				// The field and result are the same object here, because doInBackground returned
				// the field.
				parseCustomerOrderDetailJson(customerOrderDetailJson);
			}
		}
	}
	
	/**
	 * Walks the reply through Envelope, Body, salesOrderInfoResponse and result, and shows nothing
	 * unless result has items. Each value is wrapped: a sku, for example, is read from item, then
	 * sku, then content. Views are written only after every section is read, so a JSONException
	 * part way leaves the detail panel visible with its texts unchanged and any rows already added
	 * kept in the list but not shown.
	 */
	public void parseCustomerOrderDetailJson(JSONObject customerOrderDetailJson){
		
		// Holders for each wrapped field; those whose key is present are replaced by the object
		// found in the reply.
		JSONObject product_idJson = new JSONObject();
		JSONObject qty_invoicedJson = new JSONObject();
		JSONObject original_priceJson = new JSONObject();
		JSONObject base_discount_amountJson = new JSONObject();
		JSONObject free_shippingJson = new JSONObject();
		JSONObject skuJson = new JSONObject();
		JSONObject discount_amountJson = new JSONObject();
		JSONObject qty_orderedJson = new JSONObject();
		JSONObject order_idJson = new JSONObject();
		JSONObject shipping_methodJson = new JSONObject();
		JSONObject nameJson  = new JSONObject();
		JSONObject created_atJson  = new JSONObject();
		JSONObject base_shipping_amountJson  = new JSONObject();
		JSONObject total_qty_orderedJson  = new JSONObject();
		JSONObject base_currency_codeJson = new JSONObject();
		JSONObject stateJson = new JSONObject();
		JSONObject billing_addressJson = new JSONObject();
		JSONObject shipping_addressJson = new JSONObject();
		JSONObject paymentJson = new JSONObject();
		JSONObject increment_idJson= new JSONObject();
		JSONObject base_grand_totalJson = new JSONObject();
		

		// Values default to empty strings, so a field absent from the reply shows as nothing in
		// the texts below, except price and quantity, which itemRow must parse as numbers.
		String sku="";
		String qty_ordered="";
		String original_price="";
		String name ="";
		String created_at="";
		String base_grand_total="";
		String increment_id="";
		String base_shipping_amount="";
		String state="";
		String region = "";
		String country_id = "";
		String street = "";
		String lastname = "";
		String firstname = "";
		String postcode = "";
		String city ="";
		String company = "";
		String telephone = "";
		String fax = "";
		
		String shippingregion = "";
		String shippingcountry_id = "";
		String shippingstreet = "";
		String shippinglastname = "";
		String shippingfirstname = "";
		String shippingpostcode = "";
		String shippingcity ="";
		String shippingcompany = "";
		String shippingtelephone = "";
		String shippingfax = "";
		

		try {
			// Each step throws JSONException if its key is missing, which ends the parse with no
			// text set and the panels unchanged.
			JSONObject envelope = customerOrderDetailJson.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject salesOrderInfoResponse = body.getJSONObject("ns1:salesOrderInfoResponse");
			
			JSONObject result = salesOrderInfoResponse.getJSONObject("result");
				
			// The detail panel is shown before the data is read, which also hides a network panel
			// left visible by an earlier offline attempt.
			newtwork_issue.setVisibility(View.GONE);
			order_detailLayout.setVisibility(View.VISIBLE);
			if(result.has("items")){
				
				JSONObject items = result.getJSONObject("items");
				
				// a single item comes as an object, several items as an array
				JSONObject checkJsonObjectOrArray=items.optJSONObject("item");
				if(checkJsonObjectOrArray==null){
					JSONArray itemArray= items.optJSONArray("item");
					// Each pass overwrites the same locals: every item but the last becomes its row
					// at the end of its pass, and the last one is built from them below.
					for(int i=0;i<itemArray.length();i++){
						
						JSONObject itemListJson = itemArray.getJSONObject(i);
						
						// The content of a wrapper is read even where the value is not kept, so a
						// wrapper without content still throws JSONException and stops the parse.
						if(itemListJson.has("product_id")){
							product_idJson = itemListJson.getJSONObject("product_id");
							product_idJson.getString("content");
						}
						if(itemListJson.has("qty_invoiced")){
							qty_invoicedJson = itemListJson.getJSONObject("qty_invoiced");
							qty_invoicedJson.getString("content");
						}
						if(itemListJson.has("original_price")){
							original_priceJson = itemListJson.getJSONObject("original_price");
							// A key missing from one item keeps the value from the previous item,
							// since the locals are not reset between passes.
							original_price = original_priceJson.getString("content");
						}
						
						if(itemListJson.has("base_discount_amount")){
							base_discount_amountJson = itemListJson.getJSONObject("base_discount_amount");
							base_discount_amountJson.getString("content");
						}
						if(itemListJson.has("free_shipping")){
							free_shippingJson = itemListJson.getJSONObject("free_shipping");
							free_shippingJson.getString("content");
						}
						
						if(itemListJson.has("sku")){
							skuJson = itemListJson.getJSONObject("sku");
							sku = skuJson.getString("content");
						}
						if(itemListJson.has("discount_amount")){
							discount_amountJson = itemListJson.getJSONObject("discount_amount");
							discount_amountJson.getString("content");
						}
						if(itemListJson.has("qty_ordered")){
							qty_orderedJson = itemListJson.getJSONObject("qty_ordered");
							qty_ordered = qty_orderedJson.getString("content");
						}
						
						if(itemListJson.has("order_id")){
							order_idJson = itemListJson.getJSONObject("order_id");
							order_idJson.getString("content");
						}
						if(itemListJson.has("name")){
							nameJson  = itemListJson.getJSONObject("name");
							name = nameJson.getString("content");
						}
						if(itemListJson.has("created_at")){
							created_atJson  = itemListJson.getJSONObject("created_at");
							created_at = created_atJson.getString("content");
						}
						// With three items, rows for indexes 0 and 1 are added here, and the row
						// for index 2 is added after the addresses are read.
						if(i<itemArray.length()-1){
							orderFinalList.add(itemRow(name, sku, original_price, qty_ordered));
						}
					}
					
				}else{
					// Single-item case: the same fields are read once, and the only row is added
					// after the addresses.
					if(checkJsonObjectOrArray.has("product_id")){
						product_idJson = checkJsonObjectOrArray.getJSONObject("product_id");
						product_idJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("qty_invoiced")){
						qty_invoicedJson = checkJsonObjectOrArray.getJSONObject("qty_invoiced");
						qty_invoicedJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("original_price")){
						original_priceJson = checkJsonObjectOrArray.getJSONObject("original_price");
						original_price = original_priceJson.getString("content");
					}
					
					if(checkJsonObjectOrArray.has("base_discount_amount")){
						base_discount_amountJson = checkJsonObjectOrArray.getJSONObject("base_discount_amount");
						base_discount_amountJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("free_shipping")){
						free_shippingJson = checkJsonObjectOrArray.getJSONObject("free_shipping");
						free_shippingJson.getString("content");
					}
					
					if(checkJsonObjectOrArray.has("sku")){
						skuJson = checkJsonObjectOrArray.getJSONObject("sku");
						sku = skuJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("discount_amount")){
						discount_amountJson = checkJsonObjectOrArray.getJSONObject("discount_amount");
						discount_amountJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("qty_ordered")){
						qty_orderedJson = checkJsonObjectOrArray.getJSONObject("qty_ordered");
						qty_ordered = qty_orderedJson.getString("content");
					}
					
					if(checkJsonObjectOrArray.has("order_id")){
						order_idJson = checkJsonObjectOrArray.getJSONObject("order_id");
						order_idJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("name")){
						nameJson  = checkJsonObjectOrArray.getJSONObject("name");
						name = nameJson.getString("content");
					}
					if(checkJsonObjectOrArray.has("created_at")){
						created_atJson  = checkJsonObjectOrArray.getJSONObject("created_at");
						created_at = created_atJson.getString("content");
					}
				}
				
				
				// Order-level values: the grand total and shipping amount are later shown exactly
				// as received, without number formatting.
				if(result.has("base_grand_total")){
					base_grand_totalJson= result.getJSONObject("base_grand_total");
					base_grand_total = base_grand_totalJson.getString("content");
				}
				if(result.has("increment_id")){
					increment_idJson= result.getJSONObject("increment_id");
					increment_id = increment_idJson.getString("content");
				}

				if(result.has("shipping_method")){
					shipping_methodJson = result.getJSONObject("shipping_method");
					shipping_methodJson.getString("content");
				}
				if(result.has("base_shipping_amount")){
					base_shipping_amountJson = result.getJSONObject("base_shipping_amount");
					base_shipping_amount= base_shipping_amountJson.getString("content");
				}
				if(result.has("total_qty_ordered")){
					total_qty_orderedJson = result.getJSONObject("total_qty_ordered");
					total_qty_orderedJson.getString("content");
				}
				if(result.has("base_currency_code")){
					base_currency_codeJson = result.getJSONObject("base_currency_code");
					base_currency_codeJson.getString("content");
				}
				if(result.has("state")){
					stateJson = result.getJSONObject("state");
					state = stateJson.getString("content");
				}
				
				// billing_address, shipping_address and payment are read without a has check, so a
				// reply missing any of them throws and nothing is shown.
				billing_addressJson = result.getJSONObject("billing_address");
				if(billing_addressJson.has("region")){
					JSONObject regionJson = billing_addressJson.getJSONObject("region");
					region=regionJson.getString("content");
				}
				
				if(billing_addressJson.has("country_id")){
					JSONObject country_idJson = billing_addressJson.getJSONObject("country_id");
					country_id=country_idJson.getString("content");
				}
				
				if(billing_addressJson.has("street")){
					JSONObject streetJson = billing_addressJson.getJSONObject("street");
					street=streetJson.getString("content");
				}
				
				if(billing_addressJson.has("lastname")){
					JSONObject lastnameJson = billing_addressJson.getJSONObject("lastname");
					lastname=lastnameJson.getString("content");
				}
				
				
				if(billing_addressJson.has("firstname")){
					JSONObject firstnameJson = billing_addressJson.getJSONObject("firstname");
					firstname=firstnameJson.getString("content");
				}
				
				if(billing_addressJson.has("postcode")){
					JSONObject postcodeJson = billing_addressJson.getJSONObject("postcode");
					postcode=postcodeJson.getString("content");
				}
				
				if(billing_addressJson.has("city")){
					JSONObject cityJson = billing_addressJson.getJSONObject("city");
					city=cityJson.getString("content");
				}
				
				if(billing_addressJson.has("company")){
					JSONObject companyJson = billing_addressJson.getJSONObject("company");
					company=companyJson.getString("content");
				}
				
				if(billing_addressJson.has("telephone")){
					JSONObject telephoneJson = billing_addressJson.getJSONObject("telephone");
					telephone=telephoneJson.getString("content");
				}
				
				if(billing_addressJson.has("fax")){
					JSONObject faxJson = billing_addressJson.getJSONObject("fax");
					fax=faxJson.getString("content");
				}
				
				if(billing_addressJson.has("address_type")){
					JSONObject address_typeJson = billing_addressJson.getJSONObject("address_type");
					address_typeJson.getString("content");
				}
				
				
				shipping_addressJson = result.getJSONObject("shipping_address");
				if(shipping_addressJson.has("region")){
					JSONObject shippingregionJson = shipping_addressJson.getJSONObject("region");
					shippingregion=shippingregionJson.getString("content");
				}
				
				if(shipping_addressJson.has("country_id")){
					JSONObject shippingcountry_idJson = shipping_addressJson.getJSONObject("country_id");
					shippingcountry_id=shippingcountry_idJson.getString("content");
				}
				
				if(shipping_addressJson.has("street")){
					JSONObject shippingstreetJson = shipping_addressJson.getJSONObject("street");
					shippingstreet=shippingstreetJson.getString("content");
				}
				
				if(shipping_addressJson.has("lastname")){
					JSONObject shippinglastnameJson = shipping_addressJson.getJSONObject("lastname");
					shippinglastname=shippinglastnameJson.getString("content");
				}
				
				
				if(shipping_addressJson.has("firstname")){
					JSONObject shippingfirstnameJson = shipping_addressJson.getJSONObject("firstname");
					shippingfirstname=shippingfirstnameJson.getString("content");
				}
				
				if(shipping_addressJson.has("postcode")){
					JSONObject shippingpostcodeJson = shipping_addressJson.getJSONObject("postcode");
					shippingpostcode=shippingpostcodeJson.getString("content");
				}
				
				if(shipping_addressJson.has("city")){
					JSONObject shippingcityJson = shipping_addressJson.getJSONObject("city");
					shippingcity=shippingcityJson.getString("content");
				}
				
				if(shipping_addressJson.has("company")){
					JSONObject shippingcompanyJson = shipping_addressJson.getJSONObject("company");
					shippingcompany=shippingcompanyJson.getString("content");
				}
				
				if(shipping_addressJson.has("telephone")){
					JSONObject shippingtelephoneJson = shipping_addressJson.getJSONObject("telephone");
					shippingtelephone=shippingtelephoneJson.getString("content");
				}
				
				if(shipping_addressJson.has("fax")){
					JSONObject faxJson = shipping_addressJson.getJSONObject("fax");
					shippingfax=faxJson.getString("content");
				}
				
				if(shipping_addressJson.has("address_type")){
					JSONObject shippingaddress_typeJson = shipping_addressJson.getJSONObject("address_type");
					shippingaddress_typeJson.getString("content");
				}
				
				
				paymentJson = result.getJSONObject("payment");
				
				if(paymentJson.has("cc_exp_month")){
					JSONObject cc_exp_monthJson = paymentJson.getJSONObject("cc_exp_month");
					cc_exp_monthJson.getString("content");
				}
				
				if(paymentJson.has("base_amount_ordered")){
					JSONObject base_amount_orderedJson = paymentJson.getJSONObject("base_amount_ordered");
					base_amount_orderedJson.getString("content");
				}
				
				if(paymentJson.has("cc_exp_year")){
					JSONObject cc_exp_yearJson = paymentJson.getJSONObject("cc_exp_year");
					cc_exp_yearJson.getString("content");
				}
				
				if(paymentJson.has("method")){
					JSONObject methodJson = paymentJson.getJSONObject("method");
					methodJson.getString("content");
				}
				
				if(paymentJson.has("shipping_description")){
					JSONObject shipping_descriptionJson = paymentJson.getJSONObject("shipping_description");
					shipping_descriptionJson.getString("content");
				}
				
				
				
				orderIdText.setText(increment_id+"");
				// The date comes from the created_at of the last item read, cut to its first ten
				// characters. A shorter value throws StringIndexOutOfBoundsException, which the
				// handler below does not catch.
				orderDate.setText("Date : "+created_at.substring(0, 10));
				orderStatus.setText("Status : "+state);
				// Html.fromHtml turns each <br> into a line break. Empty fields still keep their
				// labels and separators; an address without a company, for example, gets a line
				// holding a single space.
				String addressDetailsShipping=shippingfirstname+" "+shippinglastname+"<br>"+" "+shippingcompany+"<br>"+shippingstreet+"<br>"+shippingcity+" ,"+shippingregion+","+shippingpostcode+"<br>"+shippingcountry_id+"<br>"+"Tel : "+shippingtelephone+"<br>"+"Fax : "+shippingfax;
				String addressDetailsBilling=firstname+" "+lastname+"<br>"+" "+company+"<br>"+street+"<br>"+city+" ,"+region+","+postcode+"<br>"+country_id+"<br>"+"Tel : "+telephone+"<br>"+"Fax : "+fax;
				shipingAdressText.setText(Html.fromHtml(addressDetailsShipping));
				billingAdressText.setText(Html.fromHtml(addressDetailsBilling));
				// Adds the row for the single item or for the last array item, built from the
				// locals the loop left behind.
				orderFinalList.add(itemRow(name, sku, original_price, qty_ordered));
				// A new adapter is built over the whole list on each parse.
				orderDetailAdapter = new OrderDetailAdapter(getActivity(), orderFinalList  );
				orderDetailsItemsList.setAdapter(orderDetailAdapter);
				Helper.getListViewSize(orderDetailsItemsList);
				shippingHandlingText.setText(base_shipping_amount);
				grandTotalText.setText(base_grand_total);
			}
		}
		catch (JSONException e) {
			// Parse errors are only printed, so the screen keeps whatever was set before the
			// failure.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		  // Paired with activityStop in onStop, so each visible period of the screen has a
		  // matching start and stop.
		  EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		  EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
