/*
 * Full-screen confirmation that shows the order id passed in the "orderID" extra and can be left
 * only through its button. The button clears the saved quote id and cart count, returns result
 * code 11 to the calling activity, and finishes. Back key presses are swallowed, and analytics
 * start and stop are reported along with the lifecycle.
 */
package com.obvelio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderList extends Activity
{
	
	TextView orderIDText;
	Button orderList;
	SaveSharedPrefenceSettings saveShared;
	private boolean statusRemove =true;
	String orderID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The full-screen flag hides the status bar while the confirmation is shown.
		this.getWindow ().setFlags (
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.fragment_dialog);
		saveShared = SaveSharedPrefenceSettings.getInstance(ViewOrderList.this); 
		
		orderIDText = (TextView) findViewById(R.id.orderIDText);
		orderList = (Button) findViewById(R.id.orderList);
		
		// getStringExtra returns null when the extra is missing, and setText then shows empty
		// text.
		orderID = getIntent().getStringExtra("orderID");
		orderIDText.setText(orderID);
		
		orderList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the quote and cart count here means the next cart starts empty, and
				// result code 11 lets the caller tell this exit apart from others.
				saveShared.saveQuoteID("");
				saveShared.setCartCount(0);
				setResult(11);
				finish();
				
			}
		});
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming the initial back key event and giving onBackPressed an empty body together
	    // keep back presses from closing the screen, which leaves the button as the only exit.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	if (event.getRepeatCount() == 0) {
	    		
	    		return true;
	    	
	    	}
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override    
	public void onBackPressed() {
	   // do not call super.onBackPressed()
	}
	
	/**
	 * Reports this activity's start and stop to Google Analytics through EasyTracker.
	 */
	@Override 
	public void onStart() { 
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this); 
	}
	
	@Override 
	public void onStop() { 
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	private class GetOrderID extends AsyncTask<String, Void, String> {


		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		JSONObject jsobJFull;
		String responceString = "";
		String typePayment = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			prog_dial = ProgressDialog.show(ViewOrderList.this, "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(String... params) {

			typePayment = "EmvantageGateway";

			try {
				jsobJFull = new JSONObject();

				JSONObject jsobj = new JSONObject();

				jsobj.put("payment_method", typePayment);
				jsobj.put("cc_cid", "");
				jsobj.put("cc__exp_year", "");
				jsobj.put("cc_number", "");
				jsobj.put("cc_owner", "");
				jsobj.put("cc_type", "");
				jsobj.put("po_number", "");
				jsobj.put("quote_id", Integer.parseInt(saveShared.getQuoteID()) );
				jsobj.put("shipping_method", "freeshipping_freeshipping");
				jsobj.put("do_order", "do");

				jsobJFull.put("order_detail", jsobj);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (ConnectionStatus.isConnected(ViewOrderList.this)) {

				try {

					responceString = AppAsyncReqUtil.readHttpRtrResp("https://api.shop.example/shop/placeorder?order="
									+ URLEncoder.encode(jsobJFull.toString(), "UTF-8"),5);

				} catch (Exception e) {

					e.printStackTrace();
					responceString = "ERROR";
				}

				return responceString;
			} else {

				return  responceString;
			}

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			prog_dial.dismiss();
			
			if (!(result.equalsIgnoreCase("ERROR")) ) {
				
				String content = "";
				
				try {
					JSONObject j = new JSONObject(result);
					content = j.getString("string");	

				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				orderIDText.setText(content);
				
				
			}

		}
	}

}
