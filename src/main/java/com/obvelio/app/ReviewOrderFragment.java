/*
 * Shows the order review screen by listing the products and offers handed in and summing price
 * times quantity into a grand total. The place-order button starts a chain of background tasks.
 * GetOrderID saves the chosen payment method, then either opens a card-gateway activity (payU or
 * EmvantageGateway) or posts the order JSON to the store's placeorder endpoint. After a store
 * order, the customer's address is saved locally and UpdateQuoteIdLocal asks the server to remove
 * the cart quote. On success the saved quote is cleared and the order list opens. Session, quote,
 * customer ID and payment method are shared through SaveSharedPrefenceSettings.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.ReviewOrderFragmentAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.OfferBean;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.readystatesoftware.viewbadger.BadgeView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists are set by newInstance and restored from saved state in onCreateView, while
 * paymentType, customerInfo and shippingInfo must come from the arguments bundle.
 */
public class ReviewOrderFragment extends SherlockFragment {

	ProgressBar progressUpdate ;
	RelativeLayout relProgress,visiBle;
	Button retry;
	GetCartTotal getCartTotal;
	List<CartProducts> prodList,cartProdList;
	ArrayList<OfferBean> aryOffer;
	SaveSharedPrefenceSettings saveShared;
	TextView grandTotal;
	/**
	 * The grand total with two decimals and no currency prefix, passed to the gateway activities.
	 */
	String gTotal;
	ReviewOrderFragmentAdapter reviewAdapter;
	/**
	 * Fields separated by "@@@"; placing a store order reads indexes 0 to 10, so at least eleven
	 * fields are expected.
	 */
	String customerInfo;
	String shippingInfo = "";
	String paymentType;
	/**
	 * Counts product rows, not the sum of their quantities.
	 */
	String productsQuantity;

	EventTracking event_track;

	/**
	 * Stores the given references on the new fragment; the size() calls mean both productFinalList
	 * and offerList must be non-null.
	 */
	public static ReviewOrderFragment newInstance(
			List<CartProducts> productFinalList, ArrayList<OfferBean> offerList, List<CartProducts> cartProdList) {
		ReviewOrderFragment frag = new ReviewOrderFragment();  
		frag.prodList = productFinalList ;
		frag.aryOffer = offerList;
		frag.cartProdList = cartProdList;

		System.out.println("product list size------"+productFinalList.size());
		System.out.println("offwer list size------"+offerList.size());
		return frag;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state restores prodList and aryOffer, but not cartProdList.
		if (savedInstanceState != null) {
			// the lists a fragment recreated by the system gets back
			prodList = (List<CartProducts>) savedInstanceState.getSerializable("prodList");
			aryOffer = (ArrayList<OfferBean>) savedInstanceState.getSerializable("aryOffer");
		}
		// The arguments bundle must be set, or the getString calls throw NullPointerException.
		Bundle bundle = this.getArguments();
		paymentType = bundle.getString("paymentType");
		customerInfo = bundle.getString("customerInfo");
		shippingInfo = bundle.getString("shippingInfo");

		View rootView = inflater.inflate(R.layout.revieworder_fragment, container,false);
		saveShared = SaveSharedPrefenceSettings.getInstance(getActivity());
		Button placeOrderBtn = (Button)rootView.findViewById(R.id.placeOrderBtn);
		ListView reviewList = (ListView)rootView.findViewById(R.id.reviewList);
		reviewAdapter = new ReviewOrderFragmentAdapter(getActivity(), prodList, aryOffer); 
		reviewList.setAdapter(reviewAdapter);
		grandTotal = (TextView)rootView.findViewById(R.id.grandTotal);

		double total = 0.0;
		productsQuantity = String.valueOf(prodList.size());
		// Each price has "Rs.", "rs." and commas stripped before parsing; replaceAll treats these
		// as regexes, so the dot matches any character. For example, "Rs.1,250" with quantity "2"
		// adds 1250 × 2 = 2500. A row whose price or quantity fails to parse is logged and left
		// out of the total.
		for(int i=0;i<prodList.size();i++)
		{
			try {
				double price = Double.parseDouble(prodList.get(i).product_upay.replaceAll("Rs.", "").replaceAll("rs.", "").replaceAll(",", ""));
				double quantity = Double.parseDouble(prodList.get(i).product_quantity);
				double subTotal = price*quantity;
				total = total + subTotal;
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The "0.00" pattern always gives two decimals, so 2500 becomes "2500.00".
		DecimalFormat df = new DecimalFormat("0.00");
		String formate = df.format(total);
		grandTotal.setText("Grand Total : "+getResources().getString(R.string.Rs)+" "+formate);
		gTotal = formate;
		placeOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				// Connectivity is checked before the event is logged and the order task is
				// started; when offline, only a toast is shown.
				if(ConnectionStatus.isConnected(getActivity()))
				{
					
					// A failure in event tracking is caught, so it does not stop the order task
					// from starting.
					try 
					{
						event_track= new EventTracking();
						event_track.capture_event(getActivity(),"Place Order Using",paymentType);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					// The payment type from the arguments reaches GetOrderID as params[0].
					new GetOrderID().execute(paymentType);

				}
				else
				{
					Toast.makeText(getActivity(), "Check Network Connection !", Toast.LENGTH_LONG).show();
				}
			}
		});
		// These views are looked up after the listener is set, which works because the listener
		// can only fire after onCreateView returns.
		progressUpdate = (ProgressBar)rootView.findViewById(R.id.progressUpdate);
		relProgress = (RelativeLayout)rootView.findViewById(R.id.relProgress);
		visiBle = (RelativeLayout)rootView.findViewById(R.id.visiBle);
		retry = (Button)rootView.findViewById(R.id.retry);
		return rootView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list implementation to be Serializable, or a ClassCastException is
		// thrown.
		outState.putSerializable("prodList", (Serializable) prodList);
		outState.putSerializable("aryOffer", aryOffer);
	}

	/**
	 * Makes the action bar badge visible and syncs the shared ProductHomeScreen.badgeView with the
	 * saved cart count. If the badge is already shown, only its text changes; if hidden, it is
	 * styled and shown. A count of zero or less hides it. Any exception is logged, and the badge
	 * count view is still made visible.
	 */
	public void showDetails() {

		try {
			ActionBar ab = getSherlockActivity().getSupportActionBar();
			View customView = ab.getCustomView();
			customView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
			customView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
			if (saveShared.getCartCount() >0) {
				if(ProductHomeScreen.badgeView.isShown())
				{
					ProductHomeScreen.badgeView.setText(""+saveShared.getCartCount());
				}
				else
				{
					ProductHomeScreen.badgeView.setText(""+saveShared.getCartCount());
					ProductHomeScreen.badgeView.setTextSize(8.0F);
					ProductHomeScreen.badgeView.setTextColor(Color.parseColor("#ffffff"));
					ProductHomeScreen.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					ProductHomeScreen.badgeView.setBackgroundResource(R.drawable.badge_view_bg);
					ProductHomeScreen.badgeView.setTextSize(12.0F);
					ProductHomeScreen.badgeView.show();
				}
			}
			else
			{
				if(ProductHomeScreen.badgeView.isShown())
				{
					ProductHomeScreen.badgeView.hide();
				}
			}
			ProductHomeScreen.badgeCount.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			ProductHomeScreen.badgeView.isShown();
			ProductHomeScreen.badgeCount.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Removes any fragment tagged "dialog" and shows a new DialogFragment in the same transaction.
	 * The back-stack entry lets the back key dismiss it.
	 */
	public void showDialog() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		DialogFragment newFragment = new DialogFragment();
		newFragment.show(ft, "dialog");
	}
	/**
	 * Analytics tracking starts and stops in step with the fragment's own start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	/**
	 * Fetches the cart totals for the saved session and quote, showing a progress dialog and an
	 * inline progress bar while it runs. It then walks the returned items to pick out the Subtotal
	 * amount. A null result shows the retry panel.
	 */
	private class GetCartTotal extends AsyncTask<Void,Integer,JSONObject>
	{
		ProgressDialog prog_dial;

		JSONObject getCartTotal = new JSONObject();
		String totalTitle = "";
		String subtotalAmount = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.VISIBLE);
		}
		@Override
		protected JSONObject doInBackground(Void... params) {

			if(ConnectionStatus.isConnected(getActivity()))
			{
				try
				{
					// When cancelled, progress code 3 hides the inline progress views and null is
					// returned. AsyncTask then calls onCancelled instead of onPostExecute.
					if(isCancelled())
					{
						publishProgress(3);
						return null;
					}
					else
					{
						getCartTotal = MagentoWebServices.getCartTotalAmount(saveShared.getSessionID(),saveShared.getQuoteID());
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					return getCartTotal = null;
				}
			}
			else
			{
				return getCartTotal = null;
			}
			return getCartTotal;
		}
		@Override
		protected void onProgressUpdate(Integer...errorcode)
		{
			// Code 3 is the only value handled; any other code changes nothing.
			switch (errorcode[0]) {
			case 3:
				relProgress.setVisibility(View.GONE);
				progressUpdate.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			try
			{
				JSONArray jsonData ;
				// A null result means the device was offline or the request threw.
				if(result != null)
				{
					relProgress.setVisibility(View.GONE);
					progressUpdate.setVisibility(View.GONE);
					// The path is SOAP-ENV:Envelope, then Body, then
					// ns1:shoppingCartTotalsResponse, result and item. A missing key throws
					// JSONException, which is caught below, leaving the views as already set.
					JSONObject envelope = result.getJSONObject("SOAP-ENV:Envelope");
					JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
					JSONObject response = body.getJSONObject("ns1:shoppingCartTotalsResponse");
					JSONObject resultJson = response.getJSONObject("result");
					jsonData = resultJson.getJSONArray("item");

					for (int i = 0; i < jsonData.length(); i++) {
						JSONObject item = jsonData.getJSONObject(i);
						// Items without an "amount" key are skipped; the title is only read for
						// those that have one.
						if(item.has("amount"))
						{
							JSONObject jsTitle = item.getJSONObject("title");
							totalTitle = jsTitle.getString("content");
							if(totalTitle.equalsIgnoreCase("Subtotal"))
							{
								JSONObject subtotalJson =  item.getJSONObject("amount");
								subtotalAmount = subtotalJson.getString("content");
							}
							else if(totalTitle.equalsIgnoreCase("Grand Total"))
							{
								JSONObject grandTotalJson =  item.getJSONObject("amount");
								grandTotalJson.getString("content");
							}
						}
					}
				}
				else
				{
					visiBle.setVisibility(View.VISIBLE);
					relProgress.setVisibility(View.VISIBLE);
					progressUpdate.setVisibility(View.GONE);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GetOrderID extends AsyncTask<String, Void, String>
	{
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		String typePayment = "";
		JSONObject jsobJFull;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// The payment method is saved to preferences before any network call, so it stays
			// saved even if the order request fails.
			typePayment = params[0];
			try
			{
				jsobJFull = new JSONObject();
				JSONObject jsobj = new JSONObject();

				saveShared.savePaymentMethod(typePayment);
				jsobj.put("payment_method", typePayment);
				jsobj.put("cc_cid", "");
				jsobj.put("cc__exp_year", "");
				jsobj.put("cc_number", "");
				jsobj.put("cc_owner", "");
				jsobj.put("cc_type", "");
				jsobj.put("po_number", "");
				// If the saved quote ID is not an integer, parsing throws before order_detail is
				// added, so the request carries an empty object.
				jsobj.put("quote_id", Integer.parseInt(saveShared.getQuoteID()));
				jsobj.put("shipping_method", "freeshipping_freeshipping");
				jsobj.put("do_order","do");

				jsobJFull.put("order_detail", jsobj);

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// The order body is built even when offline, and the payment method is saved either
			// way; only the request needs a connection.
			if(ConnectionStatus.isConnected(getActivity()))
			{
				try
				{
					// Gateway methods skip the server call and return an empty string. That passes
					// the ERROR check in onPostExecute and leads on to the gateway activity.
					if(typePayment.equalsIgnoreCase("EmvantageGateway"))
					{
						responceString = "";
					}
					else if(typePayment.equalsIgnoreCase("payU"))
					{
						responceString = "";
					}
					else
					{
						// The order JSON is URL-encoded as UTF-8 into the order query parameter,
						// and the raw response body becomes the result.
						responceString = AppAsyncReqUtil.readHttpResp("https://api1.storefront.example/storefront/placeorder?order="+URLEncoder.encode(jsobJFull.toString(), "UTF-8"));
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					responceString = "ERROR";
					return responceString;
				}
			}
			else
			{
				responceString = "ERROR";
			}
			return responceString;
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			prog_dial.dismiss();
			// "ERROR" marks being offline or a failed request; any other result, including an
			// empty one, goes ahead.
			if(!result.equalsIgnoreCase("ERROR"))
			{
				String productNameList = "";
				for(int i=0;i<prodList.size();i++)
				{
					// Names are joined with a trailing "#", so "Tea" and "Rice" give "Tea#Rice#".
					productNameList = productNameList+prodList.get(i).product_name+"#";
				}
				if(typePayment.equalsIgnoreCase("payU"))
				{
					Intent payUIntent = new Intent(getActivity(),PayUActivity.class);
					payUIntent.putExtra("productName", productNameList);
					payUIntent.putExtra("customerInfo", customerInfo);
					payUIntent.putExtra("shippingInfo", shippingInfo);
					payUIntent.putExtra("grandTotal", gTotal);
					payUIntent.putExtra("productsQuantity", productsQuantity);
					// Started from the hosting activity with request code 3, so the result goes to
					// that activity's onActivityResult rather than to this fragment.
					getActivity().startActivityForResult(payUIntent, 3);
				}
				else if(typePayment.equalsIgnoreCase("EmvantageGateway"))
				{
					Intent emvantageIntent = new Intent(getActivity(),EmvantageActivity.class);
					emvantageIntent.putExtra("productName", productNameList);
					emvantageIntent.putExtra("customerInfo", customerInfo);
					emvantageIntent.putExtra("shippingInfo", shippingInfo);
					emvantageIntent.putExtra("grandTotal", gTotal);
					emvantageIntent.putExtra("productsQuantity", productsQuantity);
					getActivity().startActivityForResult(emvantageIntent, 3);
				}
				else
				{
					try
					{
						// The store response must be a JSON object whose "string" field holds the
						// order ID, which is passed on to UpdateQuoteIdLocal. If parsing fails,
						// the "not placed" toast is shown and the quote is left in place.
						JSONObject jsobjO = new JSONObject(result);
						String content = jsobjO.getString("string");

						// A limit of -1 keeps trailing empty fields, so the indexes line up. The
						// ninth field (index 8) is replaced by "India". Too few fields throws
						// inside the try, and the quote removal still runs.
						String []customerFields = customerInfo.split("@@@", -1);
						try
						{
							SqlDatabase sqlDb = new SqlDatabase(getActivity());
							sqlDb.open();
							sqlDb.deleteAddresDetails();
							sqlDb.insertAddressData(customerFields[0],customerFields[1],customerFields[2],customerFields[3],customerFields[4],customerFields[5],customerFields[6],customerFields[7],"India",customerFields[9],customerFields[10]);
							sqlDb.close();
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						new UpdateQuoteIdLocal().execute(content);
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
						Toast.makeText(getActivity(), "Your Order  Not Placed !", Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Check Network Connection !", Toast.LENGTH_LONG).show();
			}          
		}
	}

	/**
	 * Runs after a store order is placed. It asks the server to remove the cart quote, and on a
	 * confirmed removal clears local quote and payment state and opens the order list with the
	 * order ID.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<String, Void, String>
	{
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		String orderId = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			orderId = params[0]; 
			if(ConnectionStatus.isConnected(getActivity()))
			{
				try
				{
					// A customer ID of "0" takes the first branch, which sends the device ID as
					// customer_id. If reading the device ID throws, an empty value is sent.
					if(saveShared.getCustomerID().equalsIgnoreCase("0"))
					{  
						String deviceId ="";
						try
						{
							deviceId = GetPhoneInfo.getMyDeviceId(getActivity());
						}
						catch (Exception e) 
						{
							deviceId = "";
							e.printStackTrace();
						}
						responceString = AppAsyncReqUtil.readHttpRtrResp("https://api1.storefront.example/storefront/shoppingcart?quote_id="+saveShared.getQuoteID()+"&customer_id="+deviceId+"&action=remove",3);

					}
					else
					{
						responceString = AppAsyncReqUtil.readHttpRtrResp("https://api1.storefront.example/storefront/shoppingcart?quote_id="+saveShared.getQuoteID()+"&customer_id="+saveShared.getCustomerID()+"&action=remove",3);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					responceString = "ERROR";
					return responceString;
				}
			}
			else
			{
				responceString = "ERROR";
			}
			return responceString;
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			System.out.println("remove JSON----------------"+result);
			prog_dial.dismiss();
			// This checks the field responceString, which holds the same value that doInBackground
			// returned as result.
			if(responceString.equalsIgnoreCase("ERROR"))
			{
				// On an error the quote ID is set to "NA" rather than cleared, and the payment
				// method is kept.
				saveShared.saveQuoteID("NA");
			}
			else
			{
				// Any response containing "Remove" counts as success. The quote ID and payment
				// method are then cleared, and ViewOrderList is started with the order ID and
				// request code 3.
				if(result.contains("Remove"))
				{
					saveShared.saveQuoteID("");
					saveShared.savePaymentMethod("");
					try
					{
						Toast.makeText(getActivity(), "Your Order Placed Successfully!", Toast.LENGTH_LONG).show();

						Intent orderListIntent = new Intent(getActivity(),ViewOrderList.class);
						orderListIntent.putExtra("orderID", orderId);
						getActivity().startActivityForResult(orderListIntent, 3);

					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				else
				{
					// A response without "Remove" is handled like an error: the quote ID becomes
					// "NA" and no success toast is shown.
					saveShared.saveQuoteID("NA");
				}
			}  
		}
	}
}
