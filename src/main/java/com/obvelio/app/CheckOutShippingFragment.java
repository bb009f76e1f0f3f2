/*
 * Checkout step where the user picks a payment method and may apply a coupon before opening the
 * order review screen. The cart list comes from newInstance. A successful coupon builds two lists
 * that line up with the cart by position: prodListOffer with discounted products and offerList
 * with per-product offers. The review screen receives both. Cash on delivery first asks the server
 * whether every cart product allows it, while other methods open the review screen at once. Each
 * path passes the payment type plus the customer and shipping strings read from this fragment's
 * arguments.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.OfferBean;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.net.URLEncoder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CheckOutShippingFragment extends SherlockFragment {
	/**
	 * Retry panel, shown when the cash-on-delivery check fails or finds no connection; its retry
	 * button runs the check again.
	 */
	RelativeLayout includeLayout;
	Button retry;
	/**
	 * prodListOffer stays empty until a coupon succeeds, and an empty list makes navigation pass
	 * prodList instead.
	 */
	List<CartProducts>prodList,prodListOffer,tempProdList ;
	TextView applyButton,nextBtn ;
	EditText couponCode;
	SaveSharedPrefenceSettings saveShared;
	/**
	 * Static, so it is shared by every instance of this fragment; it is replaced with a new empty
	 * list each time the view is created.
	 */
	static ArrayList<OfferBean> offerList;
	String saveMoney = "";
	CheckCaseOnDelivery caseOnDelivery;
	/**
	 * Holds "none", "cashondelivery", "payU" or "EmvantageGateway" and is set only when Next is
	 * tapped, so retry does nothing until Next has chosen cash on delivery.
	 */
	String checkedRadioButton = "";
	String customerInfo ,shippingInfo="";
	
	/**
	 * Only productFinalList is kept; tmpProduct is not stored. The list is set here rather than
	 * through arguments, and kept in the saved state for an instance the system recreates.
	 */
	public static CheckOutShippingFragment newInstance( List<CartProducts>productFinalList , List<CartProducts>tmpProduct) {
		System.out.println("inside create new instance-----------");
		CheckOutShippingFragment frag = new CheckOutShippingFragment();
		frag.prodList = productFinalList;
		return frag;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("inside on resume-----------");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("in-side on create--------------------");
		if (savedInstanceState != null) {
			// newInstance sets prodList as a field, not as an argument, so after the system
			// recreates the fragment the list exists only in this saved state.
			prodList = (List<CartProducts>) savedInstanceState.getSerializable("prodList");
		}
		Bundle bundle = this.getArguments();
		// getArguments() must return a bundle here, or this call throws; the caller has to set
		// arguments before the view is built.
		customerInfo = bundle.getString("customerInfo");
		shippingInfo = bundle.getString("shippingInfo");
		View rootView = inflater.inflate(R.layout.checkoutshipping, container,
				false);
		saveMoney = "";
		includeLayout = (RelativeLayout) rootView
				.findViewById(R.id.includeLayout);
		retry = (Button) rootView.findViewById(R.id.retry);
		// Both offer lists start empty on every view creation, so a coupon applied before the view
		// was rebuilt is no longer passed on.
		offerList = new ArrayList<OfferBean>();
		prodListOffer = new ArrayList<CartProducts>();
		saveShared = SaveSharedPrefenceSettings.getInstance(getActivity());

		includeLayout.setVisibility(View.GONE);
		couponCode = (EditText) rootView.findViewById(R.id.couponCode);
		applyButton = (TextView) rootView.findViewById(R.id.applyBtn);
		applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 if(ConnectionStatus.isConnected(getActivity())) {
					// Only a completely empty field is rejected here; the text is trimmed when the
					// request is built.
					if( !couponCode.getText().toString().equalsIgnoreCase("") ) {
						System.out.println("prod size----------"+prodList.size());
     	     			 System.out.println("prodListOffer size----------"+prodListOffer.size());
        				 new ApplyCouponCodeStatus().execute();
        			} else {
        				Toast.makeText(getActivity(), "Please Enter value for Coupon Code!", Toast.LENGTH_SHORT).show();
        			}
   			} else {
   				Toast.makeText(getActivity(), "Check Network Connection !", Toast.LENGTH_SHORT).show();
				}
			}
		});
		RadioGroup paymentMethod = (RadioGroup) rootView
				.findViewById(R.id.paymentMethod);
		nextBtn = (TextView) rootView.findViewById(R.id.nextBtn);
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry acts only when the last Next tap chose cash on delivery.
				if(checkedRadioButton.equalsIgnoreCase("cashondelivery")) {
					if (ConnectionStatus.isConnected(getActivity()) == true) {
						includeLayout.setVisibility(View.GONE);	
						
						caseOnDelivery = new CheckCaseOnDelivery();
						caseOnDelivery.execute();
					} else {
						includeLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
		
				// -1 means no radio button is checked; an id outside the three known buttons
				// leaves checkedRadioButton at its previous value.
				int id = paymentMethod.getCheckedRadioButtonId();
				if(id==-1)
				{
					checkedRadioButton = "none";
				}
				else
				{
					if(id == R.id.cashonDelivery) {
						checkedRadioButton = "cashondelivery";
					} 
					else if(id == R.id.payU) {
						checkedRadioButton = "payU";
					} 
					else if(id == R.id.emvantage) {
						checkedRadioButton = "EmvantageGateway";
					} 
				}
				
				if(checkedRadioButton.equalsIgnoreCase("none")) {
					Toast.makeText(getActivity(), "Please select payment method!", Toast.LENGTH_SHORT).show();
				} 
				else if(checkedRadioButton.equalsIgnoreCase("cashondelivery"))
				{
					if (ConnectionStatus.isConnected(getActivity()) == true) {
						includeLayout.setVisibility(View.GONE);	
						caseOnDelivery = new CheckCaseOnDelivery();
						caseOnDelivery.execute();
					} else {
						includeLayout.setVisibility(View.VISIBLE);
					}
				}
				else {
					 System.out.println("prod size----------"+prodList.size());
     				 System.out.println("prodListOffer size----------"+prodListOffer.size());
					Fragment fragment;
					// The coupon-priced list is preferred when one exists; the original cart is
					// always passed as the third argument.
					if(prodListOffer.size()==0)
					{
						 fragment = ReviewOrderFragment.newInstance(prodList,offerList,prodList);
					}else
					{
						 fragment = ReviewOrderFragment.newInstance(prodListOffer,offerList,prodList);
					}
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					bundle.putString("paymentType", checkedRadioButton);
					bundle.putString("customerInfo", customerInfo);
					bundle.putString("shippingInfo", shippingInfo);
					fragment.setArguments(bundle);
					// add keeps this fragment beneath the review screen, and the back stack entry
					// returns here on Back.
					fragmentTransaction.add(R.id.content_frame, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});
		return rootView;
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list given to newInstance to implement Serializable, otherwise it
		// throws ClassCastException.
		outState.putSerializable("prodList", (Serializable) prodList);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts in onStart and stops in onStop.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	/**
	 * Sends the quote id and coupon to the server and, on success, rebuilds prodListOffer and
	 * offerList; doInBackground returns the response body or the markers "ERROR" and "NETWORK".
	 */
	private class ApplyCouponCodeStatus extends AsyncTask<Void, Void, String> {
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Connectivity is checked again on the worker thread because it may have changed since
			// the click.
			if (ConnectionStatus.isConnected(getActivity()) == true) {
				try {
					// The quote id comes from shared preferences; the coupon text is trimmed and
					// URL-encoded as UTF-8.
					responceString = AppAsyncReqUtil.readHttpResp("https://api1.shop.example/api/applycoupon?quote_id="+ saveShared.getQuoteID()+"&coupon="+URLEncoder.encode(couponCode.getText().toString().trim(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}
			} else {
				responceString = "NETWORK";
			}
			return responceString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			if (result.equalsIgnoreCase("ERROR")) {
				Toast.makeText(getActivity(),"Something went wrong. Please try Again !", Toast.LENGTH_LONG).show();
			} else if (result.equalsIgnoreCase("NETWORK")) {
				Toast.makeText(getActivity(), "Check Your Network Connection !", Toast.LENGTH_LONG).show();
			} else {
				 try {
					 JSONObject jsobjCoupon = new JSONObject(result);
					 JSONObject coupJSOBJ = jsobjCoupon.getJSONObject("Coupon_Status");
					 String status = coupJSOBJ.getString("status");
					 
					 // The status text must match exactly, ignoring case; any other status is only
					 // shown as a toast and leaves both lists unchanged.
					 if(status.equalsIgnoreCase("Coupon Code Successfully Applied")) {
						  JSONArray jsAryCoupon = jsobjCoupon.getJSONArray("Product_Info");
						  // Both lists are emptied before the rebuild so positions restart at
						  // zero.
						  offerList.clear();
						  prodListOffer.clear();
						  // The first coupon entry fills both lists for every cart product;
						  // later entries replace the matching positions.
						  for(int i=0;i<jsAryCoupon.length();i++) {
							  JSONObject jsobj = jsAryCoupon.getJSONObject(i);
							  
							  for(int j=0;j<prodList.size();j++) {
								  System.out.println("---1---------"+jsobj.getString("product_id"));
								  System.out.println("---2---------"+prodList.get(j).product_id);
								  
								  // Products are matched by product_id, ignoring case.
								  if(prodList.get(j).product_id.equalsIgnoreCase(jsobj.getString("product_id"))) {
									  System.out.println("inside equast product id case------------");
									  CartProducts prod = new CartProducts();
									  OfferBean oferBean = new OfferBean();
		   			    			  prod.product_id  = jsobj.getString("product_id");
		   	    					  prod.product_name = jsobj.getString("product_name");
		   	    					  prod.product_brand = jsobj.getString("product_brand");
		   	    					  prod.product_image = jsobj.getString("product_image_url");
		   	    					  prod.product_details = jsobj.getString("product_long_desc");
		   	    					  prod.product_mrp = jsobj.getString("product_price");
		   	    					  prod.product_sku =  jsobj.getString("product_sku");
		   	    					  // Quantity is parsed as a float, so "2" is stored back as
		   	    					  // "2.0".
		   	    					  float quant = Float.parseFloat(jsobj.getString("product_quantity"));
		   	    					  prod.product_quantity = quant+"";
		   	    					  String discount = jsobj.getString("product_discount_after_coupon");
		   	    					  String prodPrice = jsobj.getString("product_special_price");
		   	    					  oferBean.mainPrice = prodPrice;
		   	    					  oferBean.offerMoney = discount;
		   	    					  if(i==0) {
		   	    						  offerList.add(oferBean);
		   	    					  } else {
		   	    						  offerList.set(j,oferBean);
		   	    					  }
		   	    					  
		   	    					 System.out.println("offerList size--------"+offerList.size());
		   	    					  saveMoney = discount;
		   	    					  float floDiscount = Float.parseFloat(discount);
		   	    					  float specialPrice = Float.parseFloat(prodPrice);
		   	    					  // The discount is treated as a total across the quantity: a
		   	    					  // discount of 100 with quantity 2 and special price 500
		   	    					  // gives 50 per unit and product_upay "450.0".
		   	    					  float value = floDiscount / quant ;
		   	    					  float finalPrice = specialPrice - value;
		   	    					  prod.product_upay =  finalPrice+"";
		   	    					  
		   	    					  prod.product_rate_hp = jsobj.getString("product_power_rating_hp");
		   	    					  prod.product_rate_kw = jsobj.getString("product_power_rating_kw");
		   	    					  prod.product_flow_rate = jsobj.getString("product_flow_rate");
		   	    					  prod.product_avail_state = jsobj.getString("product_state");
		   	    					  // An "NA" pressure becomes "00.00" so the field still holds
		   	    					  // numeric text.
		   	    					  if(jsobj.getString("product_pressure").equalsIgnoreCase("NA")) {
		   	    						prod.product_pressure ="00.00";  
		   	    					  } else {
		   	    						prod.product_pressure = jsobj.getString("product_pressure");	  
		   	    					  }
		   	    					  prod.product_bathrooms =jsobj.getString("product_no_of_rooms");
		   	    					  // Saving is list price minus special price, for example 1000
		   	    					  // and 800 give 200.0, and percent off is round(200 / 1000 *
		   	    					  // 100) = 20.
		   	    					  Float savePrice = Float.parseFloat(jsobj.getString("product_price")) - Float.parseFloat(jsobj.getString("product_special_price"));
		   	    					  prod.product_save_price = savePrice+"";
		   	    					  int perOFF =  Math.round(Float.valueOf(savePrice / Float.parseFloat(jsobj.getString("product_price"))*100));
		   	    					  prod.product_per_off =  perOFF+"";
		   	    					  
		   	    					  // customer_name receives the customer id stored in shared
		   	    					  // preferences.
		   	    					  prod.customer_name = saveShared.getCustomerID();
		   	    					  if(i==0) {
		   	    						prodListOffer.add(prod);  
		   	    					  } else {
		   	    						prodListOffer.set(j,prod);
		   	    					  }
								  } else {
									  // On the first entry a non-matching cart product is copied
									  // unchanged with a "0" offer, keeping both lists aligned
									  // with prodList by index; later entries leave those
									  // positions as they are.
									  if(i ==0) {
										  prodListOffer.add(prodList.get(j));
										  OfferBean oferBn = new OfferBean();
										  oferBn.mainPrice = "0";
		   	    						  oferBn.offerMoney = "0";
		   	    						  offerList.add(oferBn);
									  }
								  }
							  }
						  }
						 
						  Toast.makeText(getActivity(),status+"",Toast.LENGTH_LONG).show();
					 } else {
						 Toast.makeText(getActivity(),status+"",Toast.LENGTH_LONG).show();
					 }
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}
		}
	}
	
	/**
	 * Asks the server whether cash on delivery is allowed for the cart products, and opens the
	 * review screen when the reply allows it.
	 */
	private class CheckCaseOnDelivery extends AsyncTask<Void, Void, String> {
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(getActivity()) == true) {
				try {
       				// One "array" query parameter per product id
       				String getAry = "";
       				// Ids 11 and 12 give "array=11&array=12". An empty cart gives an empty string,
       				// so the URL ends at "?". Ids are added without URL encoding.
       				for(int i=0;i<prodList.size();i++){
       					if(i==0) {
       						getAry = "array="+prodList.get(i).product_id;	
                       	}else{
                       		getAry = getAry+"&array="+prodList.get(i).product_id;
       					}
       				}
					responceString = AppAsyncReqUtil.readHttpResp("https://api1.shop.example/api/cod?"+ getAry);
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}
			} else {
				responceString = "NETWORK";
			}
			return responceString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			// A request failure shows the retry panel, while a missing connection only shows a
			// toast.
			if (result.equalsIgnoreCase("ERROR")) {
				includeLayout.setVisibility(View.VISIBLE);	
			} else if (result.equalsIgnoreCase("NETWORK")) {
				Toast.makeText(getActivity(), "Check Your Network Connection !", Toast.LENGTH_LONG).show();
			} 
			else if(result.contains("false"))
			{
				Toast.makeText(getActivity(), "Cash on Delivery not avaliable for selected products !", Toast.LENGTH_LONG).show();
			}
			else if(result.contains("true"))
			{
				// Same navigation as the Next button uses for the other payment methods, with
				// checkedRadioButton still holding "cashondelivery".
				Bundle bundle = new Bundle();
				Fragment fragment;
				if(prodListOffer.size()==0)
				{
					 fragment = ReviewOrderFragment.newInstance(prodList,offerList,prodList);
				}else
				{
					 fragment = ReviewOrderFragment.newInstance(prodListOffer,offerList,prodList);
				}
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				bundle.putString("paymentType", checkedRadioButton);
				bundle.putString("customerInfo", customerInfo);
				bundle.putString("shippingInfo", shippingInfo);
				fragment.setArguments(bundle);
				fragmentTransaction.add(R.id.content_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		}
		}
		
}
