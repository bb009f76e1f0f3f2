/*
 * Launch screen that prepares app state and then either resumes a pending order or opens the
 * product home screen. onCreate resets cart-related preferences and local tables and starts GCM
 * registration. When a connection is reported, it also runs GetSessionId, which logs in over SOAP
 * and stores the session id. If saveShared reports no successful order, GetSessionId chains to
 * GetOrderID, which places the order from the saved quote. On success GetOrderID chains to
 * UpdateQuoteIdLocal, which removes the quote's cart on the server before moving on. Failures in
 * the order chain go through showOrderErrorDialog, whose Retry restarts GetOrderID, and imgBack is
 * shown while the session request is pending.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.apps.utils.ServerUtilities;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SplashScreen extends Activity {
	
	private static final String NAMESPACE = "urn:Magento";
	private static final String URL = "https://www.shop.example/api/v2_soap/"; 
	/**
	 * The SOAP objects and the session id are static, so every instance of this activity shares
	 * them and each GetSessionId run overwrites them.
	 */
	static Object result = null;
	static SoapObject request;
	static HttpTransportSE androidHttpTransport;
	static String sessionId = null;
	SaveSharedPrefenceSettings saveShared;
	static SoapSerializationEnvelope env;
	int splash_time;
	Button retry;
	ImageView imgBack;
	RelativeLayout visiBle;
	GetSessionId getSession;
	EventTracking event_track;
	SqlDatabase sqlDb;
	/**
	 * Background task that sends an existing GCM id to the app server; it is kept in a field so
	 * onDestroy can cancel it, and onPostExecute clears the field once it completes.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask ;
	String regId="";
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try{
			checkNotNull("https://gcm.push.example/gcm/Register", "SERVER_URL");
			checkNotNull("YOUR_SENDER_ID", "SENDER_ID");
			
			// checkDevice and checkManifest throw when the device or manifest does not support
			// GCM; the catch lets the splash screen carry on without push setup.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		setContentView(R.layout.splash_screen);
		splash_time = 1000; //1000 ms 
		
		imgBack = (ImageView) findViewById(R.id.imgBack);
		try {
				GetPhoneInfo.getMyDeviceId( SplashScreen.this); 
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
		
		// Each launch starts with the product fragment status off and a cart count of zero, in
		// step with the cart table that is cleared further down.
		saveShared = new SaveSharedPrefenceSettings(SplashScreen.this);
		saveShared.setProductFragmentStatus(false);
		saveShared.setCartCount(0);
		sqlDb = new SqlDatabase(SplashScreen.this);
		retry = (Button) findViewById(R.id.retry);
		
		
		
	//GCM REGISTRATION ID
		
		regId = GCMRegistrar.getRegistrationId(this);
		
		// An empty id means this device has no GCM registration yet, so one is requested from GCM.
		// A stored id that the app server has not recorded is sent to the server in the background
		// instead.
		if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_SENDER_ID");
			
		} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					// Try to register again, but not on the UI thread.
					// It's also necessary to cancel the thread onDestroy(),
					// hence the use of AsyncTask instead of a raw thread.
					final Context screen = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							
							try{
								boolean registered =
										ServerUtilities.register(screen, regId);
								// Registering with the app server failed,
								// so unregister the device from GCM.
								if (!registered) {
									// A failed server registration is undone on the GCM side as
									// well.
									GCMRegistrar.unregister(screen);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}
						
					};
					mRegisterTask.execute(null, null, null);
				}
			}
		
		
		
		
		
		
		
		
		// Retry repeats the start-up session request, showing imgBack while it runs and hiding it
		// again if there is still no connection.
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				imgBack.setVisibility(View.VISIBLE);
				if(ConnectionStatus.isConnected(SplashScreen.this)) {
					
					// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the
					// thread pool executor keeps the login from waiting behind other tasks such as
					// mRegisterTask.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						getSession= new GetSessionId();
						getSession.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						getSession= new GetSessionId();
						getSession.execute();
					}
				}
				else {
					imgBack.setVisibility(View.GONE);
				}
				
			}
		});
		
		// Description values and the cart table are cleared on every launch. Each block has its
		// own try, so a failure in one does not skip the other, and the second block closes the
		// database on failure too.
		try{
			
			SqlDatabase sqld = new SqlDatabase(SplashScreen.this);
			sqld.open();
			sqld.deleteDescValue();
			sqld.close();
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			sqlDb.open();
			sqlDb.deleteCartTable();
			sqlDb.close();
		} catch (Exception e) {
			sqlDb.close();
			e.printStackTrace();
		}
		
		// Same start-up logic as the Retry button: the login runs only when a connection is
		// reported. Otherwise imgBack is hidden and the user must press Retry.
		if(ConnectionStatus.isConnected(SplashScreen.this)){
			imgBack.setVisibility(View.VISIBLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				getSession= new GetSessionId();
				getSession.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getSession= new GetSessionId();
				getSession.execute();
			}
			
		
		}
		else {
			imgBack.setVisibility(View.GONE);
		}
		
	
		
	
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// super.onBackPressed finishes the activity. Cancelling an unfinished login means its
		// onPostExecute does not run, so no order request or navigation starts after the user has
		// left.
		if(getSession!=null){
			if(getSession.getStatus() != AsyncTask.Status.FINISHED){
				getSession.cancel(true);
			}
		}

	}
	
	/**
	 * Throws a NullPointerException whose message is the app_name string formatted with the given
	 * name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					getString(R.string.app_name, name));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops a still-running server registration when the activity goes away; the task sets the
		// field to null once it completes.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}
	
	
	
	
	/**
	 * Marks the order as not placed before asking, so a later launch tries GetOrderID again even
	 * if the user dismisses the dialog. Retry sends the order again from this screen, and
	 * cancelling the dialog closes the activity.
	 */
	public void showOrderErrorDialog(String status){
		

		saveShared.setOrderStatus(false);
		AlertDialog.Builder d = new AlertDialog.Builder(SplashScreen.this);
		
		d.setTitle("Your Previous Order is Pending ! "); 
		d.setMessage("There was some error while placing previous order . Please Retry"); 
		d.setPositiveButton ("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				new GetOrderID().execute();
				
				
			}
		});
			
		d.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				SplashScreen.this.finish();
			}
		});

		d.show(); 
		
	}
	
	/**
	 * Logs in to the SOAP service and returns the session id, or null on any failure or when there
	 * is no connection.
	 */
	private class GetSessionId extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			
			if(ConnectionStatus.isConnected(SplashScreen.this)){
			
			try {
				// Builds a SOAP 1.1 login request in the NAMESPACE namespace, with the username
				// and API key as properties.
				env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				env.dotNet = false;
				env.xsd = SoapSerializationEnvelope.XSD;
				env.enc = SoapSerializationEnvelope.ENC;
				request = new SoapObject(NAMESPACE, "login");
				request.addProperty("username", "mobileuser");
				request.addProperty("apiKey", "YOUR_API_KEY");
				env.setOutputSoapObject(request);
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				try{
					// Transport, parse and SOAP faults each end the task with null, which
					// onPostExecute treats as failure. The outer catch covers anything else, such
					// as a null response.
					androidHttpTransport.call("", env);	
				}
				catch(IOException e){
					
					e.printStackTrace();
					return null;
				}
				catch(XmlPullParserException e){
					e.printStackTrace();
					return null;
				}
				try{
					result = env.getResponse();
				}
				catch(SoapFault e){
					
					e.printStackTrace();
					return null;
				}
				
				sessionId = result.toString();			
				
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
				return null;
			}
			
			// Prefixing with "" stores the text form of sessionId, and the same value is returned
			// to onPostExecute.
			saveShared.saveSessionID(""+sessionId);
			 
			return sessionId;
		}
			else
				return null;
		
		}

		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result means login failed, so only imgBack is hidden and the user stays here to
		// press Retry.
		if(result!=null)
		{
			
			// When getOrderStatus is false, the previous order was not confirmed, so it is placed
			// again before anything else. Otherwise analytics records the open and the home screen
			// replaces this one.
			if(!saveShared.getOrderStatus()){
				
				new GetOrderID().execute();
			}else{
			
			event_track = new EventTracking();
			event_track.capture_event(SplashScreen.this, "Open SplashScreen", "Splash Screen");
			Intent i = new Intent(SplashScreen.this, ProductHomeScreen.class); 	
			startActivity(i);
			finish();
			
			}
		
		}else{
			imgBack.setVisibility(View.GONE);
		}
		}
	}
	
	
/**
 * Places the order for the saved quote through the placeorder endpoint. doInBackground returns the
 * raw response, "ERROR" when the request throws, or "NETWORK" when offline.
 */
private class GetOrderID extends AsyncTask<String, Void, String> {


	ProgressDialog prog_dial;
	JSONObject createCustomerJson = new JSONObject();
	JSONObject jsobJFull;
	String responceString = "";
	String typePayment = "";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		prog_dial = ProgressDialog.show(SplashScreen.this, "", "Please wait...",
				true);
	}

	@Override
	protected String doInBackground(String... params) {

		// The order JSON nests the details under "order_detail", with empty card fields and free
		// shipping. quote_id is parsed to an int, so "152" becomes 152. If the saved id is not
		// numeric, parseInt throws, the catch leaves jsobJFull as an empty object, and the request
		// is still sent with order={}.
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

		if (ConnectionStatus.isConnected(SplashScreen.this)) {

			try {

	
				// The whole JSON is URL-encoded into the query string, so {"order_detail":... is
				// sent as %7B%22order_detail%22... .
				responceString = AppAsyncReqUtil.readHttpRtrResp("https://api.shop.example/shop/placeorder?order="
								+ URLEncoder.encode(jsobJFull.toString(), "UTF-8"),3);

			} catch (Exception e) {

				e.printStackTrace();
				responceString = "ERROR";
			}

			return responceString;
		} else {

			responceString = "NETWORK";
			return responceString;
		}

	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		prog_dial.dismiss();
		try {
			// A JSON response with a "string" field counts as a placed order: the status is set,
			// and that field's value is passed on to start the cart removal. A response without
			// that field, or any other exception such as a null result, shows the error dialog.
			if (result.equalsIgnoreCase("ERROR")) {

				showOrderErrorDialog("ERROR");
			} else if (result.equalsIgnoreCase("NETWORK")) {

				showOrderErrorDialog("NETWORK");

			} else {
				
				try {
					JSONObject j = new JSONObject(result);
					String content = j.getString("string"); 
					saveShared.setOrderStatus(true);
					
					new UpdateQuoteIdLocal().execute(content);

				} catch (JSONException e) {

					e.printStackTrace();
					showOrderErrorDialog("ELSE CATCH");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			showOrderErrorDialog("CATCH"); 
		}

	}
}


/**
 * Removes the server-side shopping cart for the saved quote once the order is placed.
 */
private class UpdateQuoteIdLocal extends AsyncTask<String, Void, String> {

	ProgressDialog prog_dial;
	JSONObject createCustomerJson = new JSONObject();
	String responceString = "";
	String orderId = "";
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		prog_dial = ProgressDialog.show(SplashScreen.this, "", "Please wait...", true);
	}

	@Override
	protected String doInBackground(String... params) {
		orderId = params[0];

		if (ConnectionStatus.isConnected(SplashScreen.this)) {

			try {

				// When the saved customer id is "0", the device id is sent as customer_id instead;
				// if reading the device id fails, an empty id is sent.
				if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
					
					String deviceId = "";
					
					try {
						deviceId = GetPhoneInfo.getMyDeviceId(SplashScreen.this);
					} catch (Exception e) {
						deviceId = "";
						e.printStackTrace();
					}
					
					responceString = AppAsyncReqUtil.readHttpRtrResp("https://api.shop.example/shop/shoppingcart?quote_id="+ saveShared.getQuoteID() + "&customer_id=" + deviceId+ "&action=remove",3);
					
				}else
				{
					responceString = AppAsyncReqUtil.readHttpRtrResp("https://api.shop.example/shop/shoppingcart?quote_id="+ saveShared.getQuoteID() + "&customer_id=" + saveShared.getCustomerID()+ "&action=remove",3);
					
				}
			} catch (Exception e) {

				e.printStackTrace();
				responceString = "ERROR";
			}

			return responceString;
		} else {

			responceString = "ERROR";
			return responceString;
		}

	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		System.out.println("remove JSON----------------"+result);
		prog_dial.dismiss();
		// Only a response containing "Remove" confirms the removal. In that case the quote id is
		// cleared so later launches start without it, and a success toast is shown before the home
		// screen opens.
		if (!responceString.equalsIgnoreCase("ERROR")) {

			if (result.contains("Remove") ) {
				 
				
				saveShared.saveQuoteID("");

				try {
					
					Toast.makeText(SplashScreen.this, "Your Order Placed Successfully!", Toast.LENGTH_LONG).show();
					Intent i = new Intent(SplashScreen.this, ProductHomeScreen.class); 	
					startActivity(i);
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			} 

		} 

	}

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





}
