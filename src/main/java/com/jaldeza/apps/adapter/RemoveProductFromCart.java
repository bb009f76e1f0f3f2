/*
 * Removes one product from the server cart in the background. On success it drops the product from
 * ProductShoppingCartAdapter's static cart list, refreshes the cart screen and lowers the stored
 * cart count. Callers pass the product id and its list position as strings, and the progress
 * dialog is held in the adapter's static prog_dial. When the last item is gone, UpdateQuoteIdLocal
 * sends a remove request for the quote and then clears the local quote id and count. Every step
 * uses the adapter's static context, so it must be set before execute.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvelio.app.CartProductList;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveProductFromCart extends AsyncTask<String, Void, JSONObject> {
	JSONObject removeProductFromCartJson  = new JSONObject();
	SaveSharedPrefenceSettings saveShared  = new SaveSharedPrefenceSettings(ProductShoppingCartAdapter.ctx);
	/**
	 * Position in the cart list, parsed in doInBackground and read in onPostExecute to remove the
	 * row.
	 */
	int pos = 0;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProductShoppingCartAdapter.prog_dial = ProgressDialog.show(ProductShoppingCartAdapter.ctx, "", "Please wait...",true);
	}
	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject removeProdFromCart = null;
		// Without a connection, or if the call throws, the result is null, so onPostExecute only
		// closes the dialog.
		if(ConnectionStatus.isConnected(ProductShoppingCartAdapter.ctx)){
			try{
				String productId = params[0];
				// A non-numeric position throws here and is caught below, giving a null result.
				pos = Integer.parseInt(params[1]);
				removeProductFromCartJson  = MagentoWebServices.removeProductFromCart(saveShared.getSessionID(),saveShared.getQuoteID(), productId);		
				removeProdFromCart = removeProductFromCartJson;
			}catch (Exception e){
				e.printStackTrace();
				removeProductFromCartJson = null;
			}
		}
		return removeProdFromCart; 
	}
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		ProductShoppingCartAdapter.prog_dial.dismiss();
		if(result != null){
			try {
				// Walks the nested SOAP response path; a missing key throws JSONException, caught
				// below, and nothing is removed. Only "true", in any case, counts as success.
				String resposeMess = removeProductFromCartJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:shoppingCartProductRemoveResponse").getJSONObject("result").getString("content");
				if(resposeMess.equalsIgnoreCase("true")){
					// remove(int) removes by index, shifting later rows down by one.
					ProductShoppingCartAdapter.productListBeanCart.remove(pos);
					CartProductList crdList =new CartProductList();
					crdList.refreshList();
					int count = saveShared.getCartCount();
					// The count is floored at zero: 3 becomes 2, while 0 stays 0.
					if(count > 0) {
						count--;
					} else {
						count=0;
					}
					saveShared.setCartCount(count);
					Toast.makeText(ProductShoppingCartAdapter.ctx, "Removed Successfully...", Toast.LENGTH_SHORT).show();
					if(ProductShoppingCartAdapter.productListBeanCart.size() == 0){
						new UpdateQuoteIdLocal().execute();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server to drop the emptied quote. A guest, whose stored customer id is "0", is
	 * identified by the device id, and anyone else by the stored customer id.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<Void, Void, String> {
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		SaveSharedPrefenceSettings saveShared   = SaveSharedPrefenceSettings.getInstance(ProductShoppingCartAdapter.ctx);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(ProductShoppingCartAdapter.ctx, "", "Please wait...",true);
		}

		@Override
		protected String doInBackground(Void... params) {
			String creteQuiteID = null;
			if(ConnectionStatus.isConnected(ProductShoppingCartAdapter.ctx)){
				try {
					if(saveShared.getCustomerID().equalsIgnoreCase("0")){
						// If the device id cannot be read, the request goes out with an empty
						// customer id.
						String deviceId = "";
						try {
							deviceId = GetPhoneInfo.getMyDeviceId(ProductShoppingCartAdapter.ctx);
						}catch (Exception e) {
							deviceId = "";
							e.printStackTrace();
						}
						String RequestURL ="https://api1.shopcart.example/store/shoppingcart?quote_id=" + saveShared.getQuoteID()+"&customer_id="+deviceId+"&action=remove";
						responceString = AppAsyncReqUtil.readHttpResp(RequestURL);		
					}
					else{
						String RequestURL ="https://api1.shopcart.example/store/shoppingcart?quote_id=" + saveShared.getQuoteID()+"&customer_id="+saveShared.getCustomerID()+"&action=remove";
						responceString = AppAsyncReqUtil.readHttpResp(RequestURL);		
					}
					
					creteQuiteID = responceString; 

				} catch (Exception e) {
					e.printStackTrace();
					// On failure the task returns "ERROR" rather than null, while offline it
					// returns null; onPostExecute resets local state in either case.
					responceString = "ERROR";
					return responceString;
				}
			}else{
				creteQuiteID = null;
			}
			return creteQuiteID;
		}
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("customerAddressJson------"+createCustomerJson);
			prog_dial.dismiss();
			// The cart count and the quote are reset whatever the request returned.
			saveShared.setCartCount(0);
			saveShared.saveQuoteID("");
			if(result != null && result.equalsIgnoreCase("ERROR")){

			}
		}
	}
}
