/*
 * Shows the shopping cart and keeps it in step with a server-side quote. onCreateView reads the
 * stored quote ID and customer ID to choose a loader. With customer ID "0" the cart is read from
 * the local SQLite table by updateFromLocal. Otherwise GetCartProductDetails downloads the quote's
 * products, and UpdateQuoteIdLocal first creates a quote if none is stored. Every loader refills
 * the shared cartListProduct list and notifies the static adapter. updateUI uploads the local list
 * into a quote through GetUpdateCartProductDetails, then deletes the local table and opens the
 * checkout address screen. The home-screen badge is hidden while the cart is shown, and
 * showDetails restores it from the saved cart count on the way out.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jaldeza.apps.adapter.ProductShoppingCartAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.DescriptionUIInterface;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cart fragment, also reachable through DescriptionUIInterface.updateUI. Its AsyncTasks are inner
 * classes, so they read and write this fragment's views, lists and preferences directly.
 */
@SuppressLint("NewApi") public class CartProductList extends SherlockFragment implements DescriptionUIInterface{

	ListView lis;
	/**
	 * Static, and replaced on every onCreateView, so outside callers reach the adapter of the most
	 * recent cart view. It is built over cartListProduct, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	public static ProductShoppingCartAdapter shopp;
	/**
	 * Restored from the saved state, but onSaveInstanceState only ever writes 1 under this key.
	 */
	int mCurrentPosition;
	static final String ARG_POSITION = "position";
	View actionBarView,empty;
	/**
	 * Task handles are kept so onDestroyView can cancel any still running. Only the latest
	 * instance of each is tracked.
	 */
	GetCartProductDetails getProductDetails;
	GetUpdateCartProductDetails updateCartTask;
	SqlDatabase sqlDb;
	SaveSharedPrefenceSettings saveShared;
	/**
	 * Created once per onCreateView and handed to the adapter. Every loader then clears and
	 * refills this same list, and none reassigns it.
	 */
	List<CartProducts> cartListProduct;
	/**
	 * Set only by newInstance and passed through to the adapter unchanged.
	 */
	List<Products> tempCartList;
	ProgressBar progressUpdate;
	RelativeLayout relProgress,visiBle;
	Button retry;
	String quoteID1;
	/**
	 * True after updateUI has started uploading the local cart. While set, Retry repeats updateUI
	 * instead of a plain load. A successful reload in GetUpdateCartProductDetails clears it, and
	 * so does each new onCreateView.
	 */
	private boolean updateLocal=false;


	/**
	 * Creates a cart fragment holding the given product list.
	 */
	public  static CartProductList newInstance(List<Products> tempList) {
		// The list is stored in a field, not in an arguments Bundle, so a fragment recreated by
		// the system starts with tempCartList null.
		CartProductList frag = new CartProductList();
		frag.tempCartList=tempList;		
		return frag;
	}
	
	

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cart_product_list, container, false);
		// A fresh view starts in plain-load mode, so Retry will not repeat an earlier upload.
		updateLocal=false;
		saveShared=SaveSharedPrefenceSettings.getInstance(getActivity());
		if(ProductHomeScreen.badgeView.isShown()){
			ProductHomeScreen.badgeView.hide();
		}
		if (savedInstanceState != null) {
			// Restore last state for checked position.
			mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
		}
		// Each visit to the cart clears the checkout flag in preferences, and updateUI clears it
		// too.
		saveShared.setCheckOutStatus(false);
		cartListProduct=new ArrayList<CartProducts>();
		empty=rootView.findViewById(R.id.empty);
		if(ProductHomeScreen.badgeView.isShown())
		{
			ProductHomeScreen.badgeView.hide();
		}
		lis = (ListView) rootView.findViewById(R.id.cartList);
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		actionBarView = ab.getCustomView();
		final RelativeLayout proceedCheckout=(RelativeLayout)rootView.findViewById(R.id.proceedCheckout);
		final RelativeLayout continueShopping=(RelativeLayout)rootView.findViewById(R.id.continueShopping);
		continueShopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the badge first, because the cart view is about to go away. It then
				// asks for one back-stack pop per entry counted and opens the home screen on top.
				showDetails();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++){ 
					fragmentManager.popBackStack();
				}	
				Intent homeIntent=new Intent(getActivity(),ProductHomeScreen.class);	
				startActivity(homeIntent);

			}
		});

		proceedCheckout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ProductHomeScreen.badgeView.isShown()){
					ProductHomeScreen.badgeView.hide();
				}
				/* Capture Event */
				
				try{
					EventTracking event_track = new EventTracking();
					event_track.capture_event(getActivity(), "Proceed to Checkout Click", "Cart Product List");
				}
				
				catch(Exception e){
					e.printStackTrace();
				}
				
				// Checkout needs at least one item. With customer ID "0", Dashboard is opened with
				// "from"="6" and request code 6. Any other ID goes straight to the address step
				// with the current list.
				if(cartListProduct.size()!=0)
				{

					if(saveShared.getCustomerID().equalsIgnoreCase("0"))
					{
						Intent homeIntent=new Intent(getActivity(),Dashboard.class);
						homeIntent.putExtra("from", "6");
						// Started from the hosting activity, so the result goes to the activity's
						// onActivityResult and not to this fragment.
						getActivity().startActivityForResult(homeIntent,6);
					}
					else{
						actionBarView.findViewById(R.id.badgeCount).setVisibility(View.INVISIBLE);
						CheckOutAddresFragment fragment= CheckOutAddresFragment.newInstance(cartListProduct);
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added, not replaced, over content_frame and pushed on
						// the back stack. Back therefore returns to this cart view, which is still
						// in place underneath.
						fragmentTransaction.add(R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);			
						fragmentTransaction.commit();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "There is no product in the Cart !", Toast.LENGTH_LONG).show();
				}
			}
		});


		lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {

			}
		});

		sqlDb=new SqlDatabase(getActivity());
		// The action-bar count is hidden while the cart is on screen. showDetails makes it visible
		// again when leaving.
		actionBarView.findViewById(R.id.badgeCount).setVisibility(View.INVISIBLE);
		
		ProductHomeScreen.badgeView.hide();
		
		// The root view must be focusable and focused, or the key listener below never sees the
		// Back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is handled here rather than by the activity. The badge and count are
				// restored, one back-stack entry is popped, and returning true consumes the event.
				if( keyCode == KeyEvent.KEYCODE_BACK ) {
					ActionBar ab = getSherlockActivity().getSupportActionBar();
					actionBarView = ab.getCustomView();
					actionBarView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
					showDetails();
					getActivity().getSupportFragmentManager().popBackStack();
					return true;
				} else {
					return false;
				}
			}
		});

		FragmentManager frag= getActivity().getSupportFragmentManager();
		// The adapter also gets the fragment manager and the action-bar view, so it can act on
		// them from its own rows.
		shopp=new ProductShoppingCartAdapter(getActivity(),cartListProduct,tempCartList,frag,actionBarView);
		lis.setAdapter(shopp);
		progressUpdate=(ProgressBar)rootView.findViewById(R.id.progressUpdate);
		relProgress=(RelativeLayout)rootView.findViewById(R.id.relProgress);
		visiBle=(RelativeLayout)rootView.findViewById(R.id.visiBle);
		retry=(Button)rootView.findViewById(R.id.retry);

		// Load choice. A stored quote (neither "" nor "NA") with customer ID "0" loads locally,
		// and with any other ID fetches from the server. With no quote, ID "0" still loads
		// locally, and any other ID creates a quote first. For example, quote "NA" with customer
		// "1234" runs UpdateQuoteIdLocal, which then fetches the products.
		if(ConnectionStatus.isConnected(getActivity()))
		{
			visiBle.setVisibility(View.GONE);
			// From Honeycomb on, executeOnExecutor with the thread pool runs the task alongside
			// other AsyncTasks, since the default there is one serial executor. Older devices use
			// plain execute().
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			{
				if(!saveShared.getQuoteID().equalsIgnoreCase("") && (!saveShared.getQuoteID().equalsIgnoreCase("NA")))
				{
					if(saveShared.getCustomerID().equalsIgnoreCase("0")){
						updateFromLocal();
					}else{
						getProductDetails=new GetCartProductDetails();
						getProductDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				else
				{
					if(saveShared.getCustomerID().equalsIgnoreCase("0")){
						updateFromLocal();
					}else{
						new UpdateQuoteIdLocal().execute();
					}
					
				}

			} 
			else
			{

				if(!saveShared.getQuoteID().equalsIgnoreCase("") && (!saveShared.getQuoteID().equalsIgnoreCase("NA")))
				{
					if(saveShared.getCustomerID().equalsIgnoreCase("0")){
						updateFromLocal();
					}else{
						getProductDetails=new GetCartProductDetails();
						getProductDetails.execute();
					}
				}
				else
				{
					if(saveShared.getCustomerID().equalsIgnoreCase("0"))
					{
						updateFromLocal();
					}	
					else{
						new UpdateQuoteIdLocal().execute();
					}

				}

			}
		}
		else
		{
			// Offline, nothing is loaded. The retry panel is shown with the spinner hidden, and
			// the Retry button decides what to do later.
			visiBle.setVisibility(View.VISIBLE);
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.GONE);
		}

		// Retry rechecks connectivity and does nothing while still offline. If an upload was in
		// progress, updateUI runs again.
		retry.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(ConnectionStatus.isConnected(getActivity()))
				{
					visiBle.setVisibility(View.GONE);
					if(updateLocal)
					{
						updateUI();
					}
					else
					{
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						{
							if(!saveShared.getQuoteID().equalsIgnoreCase("") && (!saveShared.getQuoteID().equalsIgnoreCase("NA")))
							{
								if(!saveShared.getCustomerID().equalsIgnoreCase("0"))
								{
									getProductDetails=new GetCartProductDetails();
									getProductDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else
								{
									updateFromLocal();
								}
							}
							else
							{
								// Unlike the first load, a missing quote always creates one here,
								// even for customer ID "0". UpdateQuoteIdLocal then sends the
								// device ID and finishes with updateFromLocal.
								new UpdateQuoteIdLocal().execute();

							}

						}
						else
						{
							if(!saveShared.getQuoteID().equalsIgnoreCase("") && (!saveShared.getQuoteID().equalsIgnoreCase("NA")))
							{
								if(!saveShared.getCustomerID().equalsIgnoreCase("0")){
									getProductDetails=new GetCartProductDetails();
									getProductDetails.execute();
								}else{
									updateFromLocal();
								}

							}
							else
							{
								new UpdateQuoteIdLocal().execute();
							}

						}

					}					
				}

			}});
		return rootView;
	}

	/**
	 * If the saved cart count is above zero, the badge shows that number, and its style is set
	 * first when it is not showing. A count of zero or less hides the badge. If any step throws,
	 * the action-bar count is still made visible.
	 */
	public void showDetails()
	{
		try{
			actionBarView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
			if(saveShared.getCartCount()>0)
			{
				if(ProductHomeScreen.badgeView.isShown())
				{
					ProductHomeScreen.badgeView.setText(""+saveShared.getCartCount());
				}
				else
				{
					ProductHomeScreen.badgeView.setText(""+saveShared.getCartCount());
					ProductHomeScreen.badgeView.setTextSize(8);
					ProductHomeScreen.badgeView.setTextColor(Color.parseColor("#ffffff"));
					ProductHomeScreen.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					ProductHomeScreen.badgeView.setBackgroundResource(R.drawable.badge_view_bg);
					ProductHomeScreen.badgeView.setTextSize(12);
					ProductHomeScreen.badgeView.show();
				}

			}
			else
			{
				if(ProductHomeScreen.badgeView.isShown()){
					ProductHomeScreen.badgeView.hide();
				}
			}				
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ProductHomeScreen.badgeView.isShown();
			actionBarView.findViewById(R.id.badgeCount).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A constant is saved, so any restored mCurrentPosition is 1.
		outState.putInt(ARG_POSITION, 1);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Downloads the product list of the stored quote. doInBackground returns the raw response, or
	 * "ERROR" when offline or when the request throws.
	 */
	private class GetCartProductDetails extends AsyncTask <Void, Integer, String>
	{

		JSONObject createCustomerJson =new JSONObject();
		String responceString="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {

			if(ConnectionStatus.isConnected(getActivity()))
			{

				try {
					responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/quoteproduct?quote_id="+saveShared.getQuoteID());
					// AsyncTask calls onCancelled instead of onPostExecute for a cancelled task,
					// so this null result never reaches onPostExecute.
					if(isCancelled()){
						publishProgress(3);
						return null;
					}

				} 
				catch (Exception e) {
					e.printStackTrace();
					responceString="ERROR";
					return responceString;
				}
			}
			else
			{
				responceString="ERROR";
			}

			return responceString;
		}

		@Override
		protected void onProgressUpdate(Integer... errorCode) {
			switch (errorCode[0]) {
			case 3:

				break;

			default:
				break;
			}

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(ProductHomeScreen.badgeView.isShown()){
				ProductHomeScreen.badgeView.hide();
			}
			relProgress.setVisibility(View.GONE);
			progressUpdate.setVisibility(View.GONE);

			// "ERROR" brings back the retry panel. A response containing "No Products" leaves the
			// list as it is and only attaches the empty view. Anything else is parsed as JSON with
			// a "Product_Info" array.
			if(result.equalsIgnoreCase("ERROR"))
			{
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			}
			else if(result.contains("No Products"))
			{
				lis.setEmptyView(empty);
				shopp.notifyDataSetChanged();
			}
			else
			{
				try {
					JSONObject jsonobj=new JSONObject(result);
					/* Get Array  */
					JSONArray jsonAry=jsonobj.getJSONArray("Product_Info");
					// The list is cleared only when the array has entries, so an empty array keeps
					// the items already shown.
					if(jsonAry.length()!=0)
					{
						cartListProduct.clear();
					}
					for(int i=0;i<jsonAry.length();i++)
					{
						JSONObject jsobj=jsonAry.getJSONObject(i);
						CartProducts prod=new CartProducts();
						prod.product_id=jsobj.getString("product_id");
						prod.product_name = jsobj.getString("product_name");
						prod.product_brand=jsobj.getString("product_brand");
						prod.product_image=jsobj.getString("product_image_url");
						prod.product_details=jsobj.getString("product_long_desc");
						prod.product_mrp=jsobj.getString("product_price");
						prod.product_sku=jsobj.getString("product_sku");
						prod.product_quantity=jsobj.getString("product_quantity");
						prod.product_upay=jsobj.getString("product_special_price");
						prod.product_rate_hp=jsobj.getString("product_power_rating_hp");
						prod.product_rate_kw=jsobj.getString("product_power_rating_kw");
						prod.product_flow_rate=jsobj.getString("product_flow_rate");
						prod.product_avail_state=jsobj.getString("product_state");
						// A pressure of "NA", in any case, is stored as "00.00" rather than passed
						// through.
						if(jsobj.getString("product_pressure").equalsIgnoreCase("NA"))
						{
							prod.product_pressure="00.00";
						}
						else
						{
							prod.product_pressure=jsobj.getString("product_pressure");
						}
						prod.product_bathrooms=jsobj.getString("product_no_of_rooms");
						// Savings and percent off come from the two price strings. For a price of
						// "1200" and a special price of "900", the saving is 300.0, stored as
						// "300.0". The percent is 300/1200*100 = 25.0, which rounds to "25". A
						// non-numeric price throws, ending the loop, and the exception is only
						// logged.
						Float savePrice=(Float.parseFloat(jsobj.getString("product_price")))-(Float.parseFloat(jsobj.getString("product_special_price")));
						prod.product_save_price=""+savePrice;
						Float percent_off=((savePrice / (Float.parseFloat(jsobj.getString("product_price")))) *100);
						int perOFF = Math.round(percent_off);
						prod.product_per_off=""+perOFF;
						// The customer ID from preferences is stored in customer_name.
						prod.customer_name=saveShared.getCustomerID();
						cartListProduct.add(prod);			



					}

					// Reached after a full parse, where the adapter is told the list changed. A
					// parse error skips it and leaves the items added so far unrefreshed.
					lis.setEmptyView(empty);
					shopp.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Public hook so other code can redraw the list after changing its items.
	 */
	public void refreshList()
	{
		shopp.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Unfinished downloads are cancelled with interruption, so their onPostExecute does not
		// touch views that are being destroyed.
		if(getProductDetails!=null)
		{
			if(getProductDetails.getStatus()!=AsyncTask.Status.FINISHED)
			{
				getProductDetails.cancel(true);
			}
		}
		if(updateCartTask!=null)
		{
			if(updateCartTask.getStatus()!=AsyncTask.Status.FINISHED)
			{
				updateCartTask.cancel(true);
			}
		}
		// The count is forced visible and the badge is brought back in step with the saved cart
		// count as the cart view goes away.
		ProductHomeScreen.badgeCount.setVisibility(View.VISIBLE);
		showDetails();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the local cart synchronously on the calling thread. Any exception is only logged, and
	 * the list may then be left partly filled.
	 */
	public void updateFromLocal()
	{
		try
		{
			System.out.println("inside from update local--------------");
			SqlDatabase cartDb=new SqlDatabase(getActivity());
			relProgress.setVisibility(View.GONE);
			progressUpdate.setVisibility(View.GONE);
			// Cleared before reading, so an empty table leaves an empty list and the empty view.
			cartListProduct.clear();
			cartDb.open();			
			Cursor curProd=cartDb.getLocalCartDetails();


			/* Check for Data */
			if(curProd.getCount()>0){

				if(curProd.moveToFirst()){

					do{

						CartProducts prod=new CartProducts();
						// Columns are read by position, 0 through 17. This mapping must match the
						// column order of the query behind getLocalCartDetails.
						prod.product_name=curProd.getString(0);
						prod.product_brand=curProd.getString(1);
						prod.product_image=curProd.getString(2);
						prod.product_mrp=curProd.getString(3);
						prod.product_upay=curProd.getString(4);
						prod.product_details=curProd.getString(5);
						prod.product_per_off=curProd.getString(6);
						prod.product_save_price=curProd.getString(7);
						prod.product_quantity=curProd.getString(8);
						prod.product_avail_state=curProd.getString(9);
						prod.product_rate_hp=curProd.getString(10);
						prod.product_rate_kw=curProd.getString(11);
						prod.product_flow_rate=curProd.getString(12);
						prod.product_pressure=curProd.getString(13);
						prod.product_bathrooms=curProd.getString(14);
						prod.customer_name=curProd.getString(15);
						prod.product_id=curProd.getString(16);
						prod.product_sku=curProd.getString(17);
						cartListProduct.add(prod);			




					}while(curProd.moveToNext());
				}
				// The saved cart count is updated only when rows exist. With zero rows the
				// previous count stays.
				saveShared.setCartCount(cartListProduct.size());
				lis.setEmptyView(empty);
				shopp.notifyDataSetChanged();
			}
			else
			{
				lis.setEmptyView(empty);
				shopp.notifyDataSetChanged();
			}
			curProd.close();
			cartDb.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Creates a quote on the server behind a modal "Please wait..." dialog, then loads the cart.
	 * The request sends quote_id=-2 when the stored quote is "NA" and 0 otherwise.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask <Void, Void, String>
	{
		JSONObject createCustomerJson =new JSONObject();
		String responceString="";
		ProgressDialog prog_dial;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... params) {
			String deviceid = "";
			if(ConnectionStatus.isConnected(getActivity()))
			{

				try {
					// Customer ID "0" is replaced by the device ID in the request. If reading the
					// device ID throws, an empty ID is sent.
					if(saveShared.getCustomerID().equalsIgnoreCase("0"))
					{
						try{
						deviceid = GetPhoneInfo.getMyDeviceId(getActivity());	
						}
						catch(Exception e)
						{
							deviceid = "";
							e.printStackTrace();
						}
						if(saveShared.getQuoteID().equalsIgnoreCase("NA"))
						{
							responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=-2&customer_id="+deviceid+"&action=create");

						}
						else
						{
							responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=0&customer_id="+deviceid+"&action=create");

						}	
					}
					else
					{
						if(saveShared.getQuoteID().equalsIgnoreCase("NA"))
						{
							responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=-2&customer_id="+saveShared.getCustomerID()+"&action=create");

						}
						else
						{
							responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=0&customer_id="+saveShared.getCustomerID()+"&action=create");

						}	
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
					responceString="ERROR";
					return responceString;
				}
			}
			else
			{
				responceString="ERROR";
			}

			return responceString;
		}



		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			if(result.equalsIgnoreCase("ERROR"))
			{
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			}
			else
			{
				try
				{
					// The "Shopping_Cart" value becomes the stored quote ID before loading.
					// Customer ID "0" then reads the local table, and any other ID fetches the new
					// quote's products.
					JSONObject jsonobj=new JSONObject(result);
					String screate=jsonobj.getString("Shopping_Cart");
					saveShared.saveQuoteID(screate);
					System.out.println("create---"+screate);
					if(saveShared.getCustomerID().equalsIgnoreCase("0"))
					{
						updateFromLocal();
					}
					else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					{
						getProductDetails=new GetCartProductDetails();
						getProductDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						getProductDetails=new GetCartProductDetails();
						getProductDetails.execute();
					}	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	}


	/**
	 * Same quote creation as UpdateQuoteIdLocal, but always with the stored customer ID. It then
	 * uploads the local cart through GetUpdateCartProductDetails instead of only fetching.
	 */
	private class UpdateLocalQuoteIdLocal extends AsyncTask <Void, Void, String>
	{
		JSONObject createCustomerJson =new JSONObject();
		String responceString="";
		ProgressDialog prog_dial;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... params) {

			if(ConnectionStatus.isConnected(getActivity()))
			{

				try {	
					if(saveShared.getQuoteID().equalsIgnoreCase("NA"))
					{
						responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=-2&customer_id="+saveShared.getCustomerID()+"&action=create");

					}
					else
					{
						responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/shoppingcart?quote_id=0&customer_id="+saveShared.getCustomerID()+"&action=create");

					}	

				} 
				catch (Exception e) {
					e.printStackTrace();
					responceString="ERROR";
					return responceString;
				}
			}
			else
			{
				responceString="ERROR";
			}

			return responceString;
		}



		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			if(result.equalsIgnoreCase("ERROR"))
			{
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			}
			else
			{
				try
				{
					JSONObject jsonobj=new JSONObject(result);

					String screate=jsonobj.getString("Shopping_Cart");
					// Saved before the upload task starts, because that task reads the quote ID
					// from preferences both for the upload body and for the fetch.
					saveShared.saveQuoteID(screate);
					System.out.println("create---"+screate);
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					{
						updateCartTask=new GetUpdateCartProductDetails();
						updateCartTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						updateCartTask=new GetUpdateCartProductDetails();
						updateCartTask.execute();
					}	

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Starts moving the current cart list into a server quote. updateLocal is set first so Retry
	 * repeats this path after a failure.
	 */
	@Override
	public void updateUI() {
		updateLocal=true;
		saveShared.setCheckOutStatus(false);
		if(ConnectionStatus.isConnected(getActivity()))
		{
			visiBle.setVisibility(View.GONE);
			// "NA" (the last order's quote not removed) gets a new quote too
			if(saveShared.getQuoteID().equalsIgnoreCase("") || saveShared.getQuoteID().equalsIgnoreCase("NA"))
			{
				new UpdateLocalQuoteIdLocal().execute();

			}
			else
			{
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				{
					updateCartTask=new GetUpdateCartProductDetails();
					updateCartTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					updateCartTask=new GetUpdateCartProductDetails();
					updateCartTask.execute();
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

	/**
	 * Uploads cartListProduct into the stored quote and reads the quote back. On success it
	 * replaces the local cart and opens checkout.
	 */
	private class GetUpdateCartProductDetails extends AsyncTask <Void, Integer, String>
	{

		JSONObject createCustomerJson =new JSONObject();
		String responceString="",updateResponce="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {

			if(ConnectionStatus.isConnected(getActivity()))
			{

				try {

					// The request body is built as
					// {"cart_product":[{"product_id","qty","sku"}...],"quote":{"quote_id":n}},
					// sent URL-encoded as UTF-8 in the query string.
					JSONObject jsObj=new JSONObject();
					JSONArray jsonAry=new JSONArray();
					for(int i=0;i<cartListProduct.size();i++)
					{
						JSONObject cartItemJson=new JSONObject();
						cartItemJson.put("product_id", cartListProduct.get(i).product_id+"");
						// The quantity string is parsed to a number, so "2" is sent as 2.0. A
						// non-numeric quantity throws, and the whole task returns "ERROR".
						cartItemJson.put("qty", Double.parseDouble(cartListProduct.get(i).product_quantity+""));
						cartItemJson.put("sku", cartListProduct.get(i).product_sku+"");
						jsonAry.put(cartItemJson);

					}
					JSONObject quotObj=new JSONObject();
					// The stored quote ID must parse as an int. Otherwise the exception turns the
					// result into "ERROR".
					quotObj.put("quote_id", Integer.parseInt(saveShared.getQuoteID()));
					jsObj.put("cart_product", jsonAry);
					jsObj.put("quote", quotObj);
					updateResponce=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/moveguestdata?product="+URLEncoder.encode(jsObj.toString(),"UTF-8"));

					// An upload reply of "ERROR", or one containing "Something Went Wrong", stops
					// the task before the products are fetched.
					if(updateResponce.equalsIgnoreCase("ERROR") || updateResponce.contains("Something Went Wrong"))
					{
						updateResponce="ERROR";
						return updateResponce;
					}

					responceString=AppAsyncReqUtil.readHttpResp("https://api1.store.example/shop/quoteproduct?quote_id="+saveShared.getQuoteID());
					if(isCancelled()){
						publishProgress(3);
						return null;
					}

				} 
				catch (Exception e) {
					e.printStackTrace();
					responceString="ERROR";
					return responceString;
				}
			}
			else
			{
				responceString="ERROR";
			}

			return responceString;
		}

		@Override
		protected void onProgressUpdate(Integer... errorCode) {
			switch (errorCode[0]) {
			case 3:

				break;

			default:
				break;
			}

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(ProductHomeScreen.badgeView.isShown()){
				ProductHomeScreen.badgeView.hide();
			}
			relProgress.setVisibility(View.GONE);
			progressUpdate.setVisibility(View.GONE);

			// The same three outcomes as GetCartProductDetails. "No Products" neither clears
			// updateLocal nor deletes the local table, so a retry uploads again.
			if(result.equalsIgnoreCase("ERROR"))
			{
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			}
			else if(result.contains("No Products"))
			{
				lis.setEmptyView(empty);
				shopp.notifyDataSetChanged();
			}
			else
			{
				try {
					JSONObject jsonobj=new JSONObject(result);
					/* Get Array  */
					JSONArray jsonAry=jsonobj.getJSONArray("Product_Info");
					if(jsonAry.length()!=0)
					{
						cartListProduct.clear();
					}
					for(int i=0;i<jsonAry.length();i++)
					{
						JSONObject jsobj=jsonAry.getJSONObject(i);
						CartProducts prod=new CartProducts();
						prod.product_id=jsobj.getString("product_id");
						prod.product_name = jsobj.getString("product_name");
						prod.product_brand=jsobj.getString("product_brand");
						prod.product_image=jsobj.getString("product_image_url");
						prod.product_details=jsobj.getString("product_long_desc");
						prod.product_mrp=jsobj.getString("product_price");
						prod.product_sku=jsobj.getString("product_sku");
						prod.product_quantity=jsobj.getString("product_quantity");
						prod.product_upay=jsobj.getString("product_special_price");
						prod.product_rate_hp=jsobj.getString("product_power_rating_hp");
						prod.product_rate_kw=jsobj.getString("product_power_rating_kw");
						prod.product_flow_rate=jsobj.getString("product_flow_rate");
						prod.product_avail_state=jsobj.getString("product_state");
						if(jsobj.getString("product_pressure").equalsIgnoreCase("NA"))
						{
							prod.product_pressure="00.00";
						}
						else
						{
							prod.product_pressure=jsobj.getString("product_pressure");
						}
						prod.product_bathrooms=jsobj.getString("product_no_of_rooms");
						Float savePrice=(Float.parseFloat(jsobj.getString("product_price")))-(Float.parseFloat(jsobj.getString("product_special_price")));
						prod.product_save_price=""+savePrice;
						Float percent_off=((savePrice / (Float.parseFloat(jsobj.getString("product_price")))) *100);
						int perOFF = Math.round(percent_off);
						prod.product_per_off=""+perOFF;
						prod.customer_name=saveShared.getCustomerID();
						cartListProduct.add(prod);		
					}

					lis.setEmptyView(empty);
					shopp.notifyDataSetChanged();
					// Once the reply parses, the count is saved and upload mode ends. The local
					// cart table is then deleted, so the same items are not uploaded again. A
					// failed delete is only logged.
					saveShared.setCartCount(cartListProduct.size());
					updateLocal=false;
					try
					{
						SqlDatabase sqlDEL=new SqlDatabase(getActivity());
						sqlDEL.open();
						sqlDEL.deleteCartTable();
						sqlDEL.close();

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					// With items present, the address fragment opens right away, so a successful
					// upload moves on to checkout.
					if(cartListProduct.size()>0)
					{
						if(ProductHomeScreen.badgeView.isShown()){
							ProductHomeScreen.badgeView.hide();
						}
						actionBarView.findViewById(R.id.badgeCount).setVisibility(View.INVISIBLE);
						CheckOutAddresFragment fragment= CheckOutAddresFragment.newInstance(cartListProduct);
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);			
						fragmentTransaction.commit();
					}



				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics sessions follow this fragment's start and stop and are reported against the
		// hosting activity.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
