/*
 * Loads the signed-in customer's orders from a web service and shows them in a list. onCreateView
 * builds the views and starts a GetCustomerOrderList task. The task shows a progress dialog,
 * fetches the order JSON on a worker thread using the session and customer IDs from
 * SaveSharedPrefenceSettings, then hands the result back on the UI thread to
 * parseCustomerOrderListJson. That method walks the envelope, turns each order into an OrderItems,
 * adds it to orderFinalList and binds the list to the ListView through OrderListAdapterFresh. When
 * offline, a network-issue panel appears, and its retry button starts a new fetch once a
 * connection is back.
 */
package com.obvelio.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.OrderListAdapterFresh;
import com.jaldeza.apps.bean.OrderItems;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by an activity that has a support fragment manager, which parseCustomerOrderListJson
 * passes on to the adapter.
 */
public class OrdersListFragment  extends SherlockFragment{
	
	List<OrderItems> orderList;
	ListView orderListView ;
	OrderListAdapterFresh orderListAdaptor;
	TextView emptyList;
	/**
	 * Holds the parsed orders and is the list the adapter reads. It is created in onCreateView, so
	 * parsing must not run before the view exists.
	 */
	List<OrderItems> orderFinalList ;
	EventTracking event_tracker;
	SharedPreferences.Editor editor;
	/**
	 * Panel shown when there is no connection. The offline branch of the task or the retry button
	 * makes it visible, and a successful retry or a response with orders hides it.
	 */
	LinearLayout newtwork_issue;
	Button retry;
	/**
	 * Supplies the session ID and customer ID that the order-list request needs.
	 */
	SaveSharedPrefenceSettings saveShared;
	SharedPreferences sharedPref;
	
	/**
	 * Builds a fragment with no order list set. The orders come only from the network fetch
	 * started in onCreateView.
	 */
	public static OrdersListFragment newInstance() {
		OrdersListFragment frag = new OrdersListFragment();

		return frag;

	}
	/**
	 * Android recreates fragments through a public no-argument constructor, so this must stay
	 * public and empty.
	 */
	public OrdersListFragment(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.order_list, container,
				false);
		//Initializing save Shared preference object
		saveShared  = new SaveSharedPrefenceSettings(getActivity()) ;
		
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()) ;
		
		
		// A fresh list for each created view. The fetch below fills it asynchronously.
		orderFinalList = new ArrayList<OrderItems>() ;
		
		//List view	(Listing the orders)
		orderListView = (ListView) rootView.findViewById(R.id.orderList) ;
		
		//Empty list text view
		emptyList = (TextView) rootView.findViewById(R.id.emptylist) ;
		
		//Initializing newtwork_issue layout
		newtwork_issue = (LinearLayout) rootView.findViewById(R.id.newtwork_issue) ;
		
		//Initialiszing retry button
		retry = (Button) rootView.findViewById(R.id.retry) ;
		
		//Track EventTracking for Fragment load
		try {
			// Any failure while recording the screen event is printed and ignored, so analytics
			// problems never stop the screen from loading.
			EventTracking event_track = new EventTracking();
			event_track.capture_event(getActivity(), "Order List ", "Order List Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//Click listener for retry button
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new task runs only when ConnectionStatus reports a connection. Otherwise the
				// panel stays visible and nothing is requested.
				if(ConnectionStatus.isConnected(getActivity())){
					
					// The panel is hidden before the task starts, so the progress dialog appears
					// over the list area rather than the error panel.
					newtwork_issue.setVisibility(View.GONE);
					//Call backend method for order list
					new GetCustomerOrderList().execute();
				}else{
					newtwork_issue.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//Calling backend method for order list
		new GetCustomerOrderList().execute();
		
		
		//On item click listener for list view
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			}
		});
		
		return rootView;
	}

	/**
	 * Stores the given list in orderList on the new instance. The value is set directly on the
	 * field, not through fragment arguments.
	 */
	public static OrdersListFragment newInstance(List<OrderItems> orderList) {
		OrdersListFragment frag = new OrdersListFragment();
		frag.orderList = orderList ;
		return frag;
	}
	
	//Function for backend customer order list
	private class GetCustomerOrderList extends AsyncTask<Void, Void, JSONObject>{

		
		/**
		 * Starts as an empty object. It is replaced by the service's reply, or set to null when
		 * the call throws, and it is the object later handed to the parser.
		 */
		JSONObject customerOrderListJson = new JSONObject() ;
		ProgressDialog prog_dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate, non-cancelable-by-flag spinner with an empty title. onPostExecute
			// cancels it for every outcome, including null.
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				
				// The connection is checked again on the worker thread, because it may have
				// dropped between the task being queued and running.
				if (ConnectionStatus.isConnected(getActivity())) {
					// The request is keyed by the saved session and customer IDs. Whatever JSON
					// the service returns is passed on unchecked, and its shape is validated only
					// while parsing.
					customerOrderListJson = MagentoWebServices.getCustomerOrderList(saveShared.getSessionID(),saveShared.getCustomerID()) ;	
				}else{
					//Views may only be touched on the UI thread
					newtwork_issue.post(new Runnable() {
						@Override
						public void run() {
							newtwork_issue.setVisibility(View.VISIBLE) ;
						}
					});
					// Returning null makes onPostExecute dismiss the dialog and skip parsing,
					// leaving the panel as the only visible outcome.
					return null;
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				prog_dial.cancel();
				customerOrderListJson = null ;
			}
			return customerOrderListJson ;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed before the null and activity checks, so the dialog never stays on screen
			// after the task ends.
			prog_dial.cancel();
			// the screen may have been left while the fetch ran
			if (result != null && getActivity() != null) {
				// Passes the task's field rather than result. On the success path they are the
				// same object, because doInBackground returns that field.
				parseCustomerOrderListJson(customerOrderListJson) ;
			}
		}
	}
	
	//Function for parsing the backend json for customer order list json data
	public void parseCustomerOrderListJson(JSONObject customerOrderListJson){
		
		try {
			
			// Expected shape is Envelope, then Body, then salesOrderListResponse, then result. If
			// any level is missing, getJSONObject throws, the catch at the end is reached and no
			// view is changed.
			JSONObject envelope = customerOrderListJson.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject salesOrderListResponse = body.getJSONObject("ns1:salesOrderListResponse");
			JSONObject result = salesOrderListResponse.getJSONObject("result");
			// With no "item" key, no adapter is created or attached. Only the empty-text check
			// below runs, and it shows the text when the list has no entries.
			if (result.has("item")) {
				// Orders were found, so any earlier offline panel is hidden before the list is
				// shown.
				newtwork_issue.setVisibility(View.GONE) ;
				//"item" is a single object for one order, an array for several
				JSONObject singleOrder = result.optJSONObject("item") ;
				// optJSONObject returns null when "item" holds an array, which selects this
				// branch. For example, a reply with three orders gives an array of length 3 and
				// three passes of the loop, while a reply with one order skips to the else branch.
				if (singleOrder == null) {
					JSONArray orderArray = result.optJSONArray("item") ;
					// Each array element becomes one new OrderItems, appended to orderFinalList in
					// array order.
					for (int i = 0; i < orderArray.length(); i++) {
						
						// getJSONObject throws if an element is not an object, and that ends the
						// whole parse in the catch below.
						JSONObject orderJson = orderArray.getJSONObject(i) ;
						// Every field starts as an empty string, so a key missing from the reply
						// leaves "" in OrderItems rather than null.
						String base_subtotal_incl_tax="", base_discount_amount = "",billing_address_id="";
						String store_name="", grand_total="", base_shipping_incl_tax = "",status="";
						String billing_name="", customer_email="", billing_lastname="",postcode="";
						String billing_firstname="", subtotal="", order_currency_code="",base_tax_amount="";
						String discount_amount="", base_subtotal="", shipping_tax_amount="";
						String shipping_incl_tax="", base_grand_total="",customer_is_guest="", increment_id="";
						String total_item_count="", base_total_due="",base_shipping_discount_amount="", shipping_method="";
						String weight="", base_shipping_amount="",total_qty_ordered="", shipping_amount="";
						String base_currency_code="", shipping_discount_amount="",state="", order_id="";
						String subtotal_incl_tax="", shipping_address_id="",shipping_description="", total_due="";
						String shipping_name="", total_canceled="",telephone="", customer_id="";
						String created_at="" ;
						
						// Each field in the reply is an object whose "content" holds the text
						// value. For example, {"grand_total":{"content":"25.00"}} sets grand_total
						// to "25.00". If a key is present but its object has no "content",
						// getString throws and parsing stops for all remaining orders.
						if(orderJson.has("base_subtotal_incl_tax")){
							JSONObject fieldJson = orderJson.getJSONObject("base_subtotal_incl_tax");
							base_subtotal_incl_tax = fieldJson.getString("content") ;
						}
						
						if(orderJson.has("base_discount_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("base_discount_amount");
							base_discount_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("billing_address_id")){
							JSONObject fieldJson = orderJson.getJSONObject("billing_address_id");
							billing_address_id = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_shipping_tax_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("base_shipping_tax_amount");
							fieldJson.getString("content");
						}
						
						
						if(orderJson.has("store_name")){
							JSONObject fieldJson = orderJson.getJSONObject("store_name");
							store_name = fieldJson.getString("content");
						}
						
						// Amounts and counts are kept as the strings received. No number parsing
						// or rounding happens here, so formatting is left to whatever reads
						// OrderItems.
						if(orderJson.has("grand_total")){
							JSONObject fieldJson = orderJson.getJSONObject("grand_total");
							grand_total = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_shipping_incl_tax")){
							JSONObject fieldJson = orderJson.getJSONObject("base_shipping_incl_tax");
							base_shipping_incl_tax = fieldJson.getString("content");
						}
					
						// status and state are separate keys, each copied as-is into its own
						// OrderItems field.
						if(orderJson.has("status")){
							JSONObject fieldJson = orderJson.getJSONObject("status");
							status = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("billing_name")){
							JSONObject fieldJson = orderJson.getJSONObject("billing_name");
							billing_name = fieldJson.getString("content");
						}
						
						if(orderJson.has("customer_email")){
							JSONObject fieldJson = orderJson.getJSONObject("customer_email");
							customer_email = fieldJson.getString("content");
						}
						
						if(orderJson.has("billing_lastname")){
							JSONObject fieldJson = orderJson.getJSONObject("billing_lastname");
							billing_lastname = fieldJson.getString("content");
						}
	
						
						if(orderJson.has("postcode")){
							JSONObject fieldJson = orderJson.getJSONObject("postcode");
							postcode = fieldJson.getString("content");
						}
						
						if(orderJson.has("billing_firstname")){
							JSONObject fieldJson = orderJson.getJSONObject("billing_firstname");
							billing_firstname = fieldJson.getString("content");
						}
						
						if(orderJson.has("subtotal")){
							JSONObject fieldJson = orderJson.getJSONObject("subtotal");
							subtotal = fieldJson.getString("content");
						}
						
					
						if(orderJson.has("order_currency_code")){
							JSONObject fieldJson = orderJson.getJSONObject("order_currency_code");
							order_currency_code = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("base_tax_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("base_tax_amount");
							base_tax_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("discount_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("discount_amount");
							discount_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_subtotal")){
							JSONObject fieldJson = orderJson.getJSONObject("base_subtotal");
							base_subtotal = fieldJson.getString("content");
						}
						
					
						if(orderJson.has("shipping_tax_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_tax_amount");
							shipping_tax_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("shipping_incl_tax")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_incl_tax");
							shipping_incl_tax = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("base_grand_total")){
							JSONObject fieldJson = orderJson.getJSONObject("base_grand_total");
							base_grand_total = fieldJson.getString("content");
						}
						
						if(orderJson.has("customer_is_guest")){
							JSONObject fieldJson = orderJson.getJSONObject("customer_is_guest");
							customer_is_guest = fieldJson.getString("content");
						}
						
						// increment_id and order_id are read as separate keys and stored
						// separately. Nothing here derives one from the other.
						if(orderJson.has("increment_id")){
							JSONObject fieldJson = orderJson.getJSONObject("increment_id");
							increment_id = fieldJson.getString("content");
						}
	
						
						if(orderJson.has("total_item_count")){
							JSONObject fieldJson = orderJson.getJSONObject("total_item_count");
							total_item_count = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_total_due")){
							JSONObject fieldJson = orderJson.getJSONObject("base_total_due");
							base_total_due = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_shipping_discount_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("base_shipping_discount_amount");
							base_shipping_discount_amount = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("shipping_method")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_method");
							shipping_method = fieldJson.getString("content");
						}
	
						
						if(orderJson.has("weight")){
							JSONObject fieldJson = orderJson.getJSONObject("weight");
							weight = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_shipping_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("base_shipping_amount");
							base_shipping_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("total_qty_ordered")){
							JSONObject fieldJson = orderJson.getJSONObject("total_qty_ordered");
							total_qty_ordered = fieldJson.getString("content");
						}
	
						
						if(orderJson.has("shipping_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_amount");
							shipping_amount = fieldJson.getString("content");
						}
						
						if(orderJson.has("base_currency_code")){
							JSONObject fieldJson = orderJson.getJSONObject("base_currency_code");
							base_currency_code = fieldJson.getString("content");
						}
						
						if(orderJson.has("shipping_discount_amount")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_discount_amount");
							shipping_discount_amount = fieldJson.getString("content");
						}
					
						
						if(orderJson.has("state")){
							JSONObject fieldJson = orderJson.getJSONObject("state");
							state = fieldJson.getString("content");
						}

						if(orderJson.has("order_id")){
							JSONObject fieldJson = orderJson.getJSONObject("order_id");
							order_id = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("subtotal_incl_tax")){
							JSONObject fieldJson = orderJson.getJSONObject("subtotal_incl_tax");
							subtotal_incl_tax = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("shipping_address_id")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_address_id");
							shipping_address_id = fieldJson.getString("content");
						}
						
						if(orderJson.has("shipping_description")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_description");
							shipping_description = fieldJson.getString("content");
						}
					
						
						if(orderJson.has("total_due")){
							JSONObject fieldJson = orderJson.getJSONObject("total_due");
							total_due = fieldJson.getString("content");
						}

						if(orderJson.has("shipping_name")){
							JSONObject fieldJson = orderJson.getJSONObject("shipping_name");
							shipping_name = fieldJson.getString("content");
						}
						
						
						if(orderJson.has("total_canceled")){
							JSONObject fieldJson = orderJson.getJSONObject("total_canceled");
							total_canceled = fieldJson.getString("content");
						}
						
						if(orderJson.has("telephone")){
							JSONObject fieldJson = orderJson.getJSONObject("telephone");
							telephone = fieldJson.getString("content");
						}
						
		
						if(orderJson.has("customer_id")){
							JSONObject fieldJson = orderJson.getJSONObject("customer_id");
							customer_id = fieldJson.getString("content");
						}
						
						// created_at is copied as the raw string from the reply. No date parsing
						// happens, so a malformed value cannot fail here.
						if(orderJson.has("created_at")){
							JSONObject fieldJson = orderJson.getJSONObject("created_at");
							created_at = fieldJson.getString("content");
						}
				
						
						// Each local is copied into the same-named public field of a new
						// OrderItems. Adding a field means declaring the local, reading it and
						// assigning it here, and doing all three again in the single-order branch.
						OrderItems order = new OrderItems() ;
						
						order.base_subtotal_incl_tax = base_subtotal_incl_tax ;
						order.base_discount_amount = base_discount_amount ;
						order.billing_address_id = billing_address_id ;
						order.store_name = store_name ;
						order.grand_total = grand_total ;
						order.base_shipping_incl_tax = base_shipping_incl_tax ;
						order.status = status ;
						order.billing_name = billing_name ;
						order.customer_email = customer_email ;
						order.billing_lastname = billing_lastname ;
						order.postcode = postcode ;
						order.billing_firstname = billing_firstname ;
						order.subtotal = subtotal ;
						order.order_currency_code = order_currency_code ;
						order.base_tax_amount = base_tax_amount ;
						order.discount_amount = discount_amount ;
						order.base_subtotal = base_subtotal ;
						order.shipping_tax_amount = shipping_tax_amount ;
						order.shipping_incl_tax = shipping_incl_tax ;
						order.base_grand_total = base_grand_total ;
						order.customer_is_guest = customer_is_guest ;
						order.increment_id = increment_id ;
						order.total_item_count = total_item_count ;
						order.base_total_due = base_total_due ;
						order.base_shipping_discount_amount = base_shipping_discount_amount ;
						order.shipping_method = shipping_method ;
						order.weight = weight ;
						order.base_shipping_amount = base_shipping_amount ;
						order.total_qty_ordered = total_qty_ordered ;
						order.shipping_amount = shipping_amount ;
						order.base_currency_code = base_currency_code ;
						order.shipping_discount_amount = shipping_discount_amount ;
						order.state = state ;
						order.order_id = order_id ;
						order.subtotal_incl_tax = subtotal_incl_tax ;
						order.shipping_address_id = shipping_address_id ;
						order.shipping_description = shipping_description ;
						order.total_due = total_due ;
						order.shipping_name = shipping_name ;
						order.total_canceled = total_canceled ;
						order.telephone = telephone ;
						order.customer_id = customer_id ;
						order.created_at = created_at ;
						
						// The object is appended to the shared list that the adapter is about to
						// be built over.
						orderFinalList.add(order) ;
					}
					
					
				}else{
					// One order arrives as a bare object rather than a one-element array. These
					// steps mirror the loop body exactly, so any change to the fields read must be
					// made in both branches to keep one-order and many-order replies consistent.
					String base_subtotal_incl_tax="", base_discount_amount = "",billing_address_id="";
					String store_name="", grand_total="", base_shipping_incl_tax = "",status="";
					String billing_name="", customer_email="", billing_lastname="",postcode="";
					String billing_firstname="", subtotal="", order_currency_code="",base_tax_amount="";
					String discount_amount="", base_subtotal="", shipping_tax_amount="";
					String shipping_incl_tax="", base_grand_total="",customer_is_guest="", increment_id="";
					String total_item_count="", base_total_due="",base_shipping_discount_amount="", shipping_method="";
					String weight="", base_shipping_amount="",total_qty_ordered="", shipping_amount="";
					String base_currency_code="", shipping_discount_amount="",state="", order_id="";
					String subtotal_incl_tax="", shipping_address_id="",shipping_description="", total_due="";
					String shipping_name="", total_canceled="",telephone="", customer_id="";
					String created_at="" ;
					
					// The same "content" rule applies here. A field object without "content"
					// throws and nothing is added for this order.
					if(singleOrder.has("base_subtotal_incl_tax")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_subtotal_incl_tax");
						base_subtotal_incl_tax = fieldJson.getString("content") ;
					}
					
					if(singleOrder.has("base_discount_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_discount_amount");
						base_discount_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("billing_address_id")){
						JSONObject fieldJson = singleOrder.getJSONObject("billing_address_id");
						billing_address_id = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_shipping_tax_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_shipping_tax_amount");
						fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("store_name")){
						JSONObject fieldJson = singleOrder.getJSONObject("store_name");
						store_name = fieldJson.getString("content");
					}
					
					if(singleOrder.has("grand_total")){
						JSONObject fieldJson = singleOrder.getJSONObject("grand_total");
						grand_total = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_shipping_incl_tax")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_shipping_incl_tax");
						base_shipping_incl_tax = fieldJson.getString("content");
					}
				
					if(singleOrder.has("status")){
						JSONObject fieldJson = singleOrder.getJSONObject("status");
						status = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("billing_name")){
						JSONObject fieldJson = singleOrder.getJSONObject("billing_name");
						billing_name = fieldJson.getString("content");
					}
					
					if(singleOrder.has("customer_email")){
						JSONObject fieldJson = singleOrder.getJSONObject("customer_email");
						customer_email = fieldJson.getString("content");
					}
					
					if(singleOrder.has("billing_lastname")){
						JSONObject fieldJson = singleOrder.getJSONObject("billing_lastname");
						billing_lastname = fieldJson.getString("content");
					}

					
					if(singleOrder.has("postcode")){
						JSONObject fieldJson = singleOrder.getJSONObject("postcode");
						postcode = fieldJson.getString("content");
					}
					
					if(singleOrder.has("billing_firstname")){
						JSONObject fieldJson = singleOrder.getJSONObject("billing_firstname");
						billing_firstname = fieldJson.getString("content");
					}
					
					if(singleOrder.has("subtotal")){
						JSONObject fieldJson = singleOrder.getJSONObject("subtotal");
						subtotal = fieldJson.getString("content");
					}
					
				
					if(singleOrder.has("order_currency_code")){
						JSONObject fieldJson = singleOrder.getJSONObject("order_currency_code");
						order_currency_code = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("base_tax_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_tax_amount");
						base_tax_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("discount_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("discount_amount");
						discount_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_subtotal")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_subtotal");
						base_subtotal = fieldJson.getString("content");
					}
					
				
					if(singleOrder.has("shipping_tax_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_tax_amount");
						shipping_tax_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("shipping_incl_tax")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_incl_tax");
						shipping_incl_tax = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("base_grand_total")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_grand_total");
						base_grand_total = fieldJson.getString("content");
					}
					
					if(singleOrder.has("customer_is_guest")){
						JSONObject fieldJson = singleOrder.getJSONObject("customer_is_guest");
						customer_is_guest = fieldJson.getString("content");
					}
					
					if(singleOrder.has("increment_id")){
						JSONObject fieldJson = singleOrder.getJSONObject("increment_id");
						increment_id = fieldJson.getString("content");
					}

					
					if(singleOrder.has("total_item_count")){
						JSONObject fieldJson = singleOrder.getJSONObject("total_item_count");
						total_item_count = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_total_due")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_total_due");
						base_total_due = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_shipping_discount_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_shipping_discount_amount");
						base_shipping_discount_amount = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("shipping_method")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_method");
						shipping_method = fieldJson.getString("content");
					}

					
					if(singleOrder.has("weight")){
						JSONObject fieldJson = singleOrder.getJSONObject("weight");
						weight = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_shipping_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_shipping_amount");
						base_shipping_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("total_qty_ordered")){
						JSONObject fieldJson = singleOrder.getJSONObject("total_qty_ordered");
						total_qty_ordered = fieldJson.getString("content");
					}

					
					if(singleOrder.has("shipping_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_amount");
						shipping_amount = fieldJson.getString("content");
					}
					
					if(singleOrder.has("base_currency_code")){
						JSONObject fieldJson = singleOrder.getJSONObject("base_currency_code");
						base_currency_code = fieldJson.getString("content");
					}
					
					if(singleOrder.has("shipping_discount_amount")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_discount_amount");
						shipping_discount_amount = fieldJson.getString("content");
					}
				
					
					if(singleOrder.has("state")){
						JSONObject fieldJson = singleOrder.getJSONObject("state");
						state = fieldJson.getString("content");
					}

					if(singleOrder.has("order_id")){
						JSONObject fieldJson = singleOrder.getJSONObject("order_id");
						order_id = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("subtotal_incl_tax")){
						JSONObject fieldJson = singleOrder.getJSONObject("subtotal_incl_tax");
						subtotal_incl_tax = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("shipping_address_id")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_address_id");
						shipping_address_id = fieldJson.getString("content");
					}
					
					if(singleOrder.has("shipping_description")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_description");
						shipping_description = fieldJson.getString("content");
					}
				
					
					if(singleOrder.has("total_due")){
						JSONObject fieldJson = singleOrder.getJSONObject("total_due");
						total_due = fieldJson.getString("content");
					}

					if(singleOrder.has("shipping_name")){
						JSONObject fieldJson = singleOrder.getJSONObject("shipping_name");
						shipping_name = fieldJson.getString("content");
					}
					
					
					if(singleOrder.has("total_canceled")){
						JSONObject fieldJson = singleOrder.getJSONObject("total_canceled");
						total_canceled = fieldJson.getString("content");
					}
					
					if(singleOrder.has("telephone")){
						JSONObject fieldJson = singleOrder.getJSONObject("telephone");
						telephone = fieldJson.getString("content");
					}
					
	
					if(singleOrder.has("customer_id")){
						JSONObject fieldJson = singleOrder.getJSONObject("customer_id");
						customer_id = fieldJson.getString("content");
					}
					
					if(singleOrder.has("created_at")){
						JSONObject fieldJson = singleOrder.getJSONObject("created_at");
						created_at = fieldJson.getString("content");
					}
			
					
					// Built the same way as in the array branch, from the same set of field names.
					OrderItems order = new OrderItems() ;
					
					order.base_subtotal_incl_tax = base_subtotal_incl_tax ;
					order.base_discount_amount = base_discount_amount ;
					order.billing_address_id = billing_address_id ;
					order.store_name = store_name ;
					order.grand_total = grand_total ;
					order.base_shipping_incl_tax = base_shipping_incl_tax ;
					order.status = status ;
					order.billing_name = billing_name ;
					order.customer_email = customer_email ;
					order.billing_lastname = billing_lastname ;
					order.postcode = postcode ;
					order.billing_firstname = billing_firstname ;
					order.subtotal = subtotal ;
					order.order_currency_code = order_currency_code ;
					order.base_tax_amount = base_tax_amount ;
					order.discount_amount = discount_amount ;
					order.base_subtotal = base_subtotal ;
					order.shipping_tax_amount = shipping_tax_amount ;
					order.shipping_incl_tax = shipping_incl_tax ;
					order.base_grand_total = base_grand_total ;
					order.customer_is_guest = customer_is_guest ;
					order.increment_id = increment_id ;
					order.total_item_count = total_item_count ;
					order.base_total_due = base_total_due ;
					order.base_shipping_discount_amount = base_shipping_discount_amount ;
					order.shipping_method = shipping_method ;
					order.weight = weight ;
					order.base_shipping_amount = base_shipping_amount ;
					order.total_qty_ordered = total_qty_ordered ;
					order.shipping_amount = shipping_amount ;
					order.base_currency_code = base_currency_code ;
					order.shipping_discount_amount = shipping_discount_amount ;
					order.state = state ;
					order.order_id = order_id ;
					order.subtotal_incl_tax = subtotal_incl_tax ;
					order.shipping_address_id = shipping_address_id ;
					order.shipping_description = shipping_description ;
					order.total_due = total_due ;
					order.shipping_name = shipping_name ;
					order.total_canceled = total_canceled ;
					order.telephone = telephone ;
					order.customer_id = customer_id ;
					order.created_at = created_at ;
					
					// The single-order reply adds exactly one entry to the list.
					orderFinalList.add(order) ;
					
				}
			
			// The adapter is rebuilt from the current orderFinalList on every successful parse.
			// getActivity() is non-null here when reached through onPostExecute, because that
			// method checks it before calling.
			orderListAdaptor = new OrderListAdapterFresh(getActivity(), orderFinalList, getActivity().getSupportFragmentManager()) ;
			orderListAdaptor.notifyDataSetChanged();
			// Setting the new adapter replaces any adapter from an earlier fetch, so the ListView
			// shows exactly what orderFinalList now holds.
			orderListView.setAdapter(orderListAdaptor) ;
			
			}
			
			// This runs whether or not "item" was present, so a reply with no orders and an empty
			// list shows the empty-list text.
			if (orderFinalList.size() == 0) {
				emptyList.setVisibility(View.VISIBLE) ;
			}
			else {
				emptyList.setVisibility(View.GONE) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Ties the EasyTracker session to the host activity while this fragment is started. It is
		// paired with activityStop in onStop.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the tracking started in onStart, so each start of the fragment is matched by one
		// stop.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	

}
