/*
 * Sends a quantity update for one cart product in the background. On a "true" response it replaces
 * that row in ProductShoppingCartAdapter's static cart list and refreshes the cart screen. Callers
 * pass product id, SKU, quantity and list position as four strings, in that order. The progress
 * dialog belongs to this task and is cancelled when the result arrives, and any other response
 * shows an error toast and leaves the list as it is.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvelio.app.CartProductList;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateProductToCart extends AsyncTask<String, Void, JSONObject> {
	ProgressDialog prodDial;
	SaveSharedPrefenceSettings saveShared  = new SaveSharedPrefenceSettings(ProductShoppingCartAdapter.ctx);
	JSONObject updateProductToCartJson  = new JSONObject();
	/**
	 * Copied from the parameters so onPostExecute can still read pos after the background call.
	 */
	String productId = "",productSku ="", productQty="";
	String pos = "";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prodDial = ProgressDialog.show(ProductShoppingCartAdapter.ctx, "", "Please wait...",true);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject updateProdToCart = null;
		// Offline or on any exception the result is null, and onPostExecute only cancels the
		// dialog; fewer than four params throws and is caught below.
		if(ConnectionStatus.isConnected(ProductShoppingCartAdapter.ctx)){
			try{
				productId = params[0];
				productSku = params[1];
				productQty = params[2];
				pos  = params[3];
				updateProductToCartJson = MagentoWebServices.updateProductToCart(saveShared.getSessionID(),saveShared.getQuoteID(),productId,productSku,productQty);
				updateProdToCart = updateProductToCartJson;
			}catch (Exception e){
				e.printStackTrace();
				updateProductToCartJson = null;
			}
		}
		return updateProdToCart;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		prodDial.cancel();
		String resposeMess = "";
		try {
			if(result !=null){
				// A missing key in this SOAP path throws JSONException, caught below, and no toast
				// is shown.
				resposeMess = updateProductToCartJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:shoppingCartProductUpdateResponse").getJSONObject("result").getString("content");
				if(resposeMess.equalsIgnoreCase("true")){
					Toast.makeText(ProductShoppingCartAdapter.ctx, "Quantity updated successfully.", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ProductShoppingCartAdapter.ctx, "Something went wrong ! Please try again.", Toast.LENGTH_SHORT).show();
					return;
				}
				// The row is rebuilt once the server reported success.
				int posi = Integer.parseInt(pos);
				// The new CartProducts is filled field by field from the old row; fields not
				// copied here keep their defaults in the new object.
				CartProducts crt  = new CartProducts();
				crt.product_id = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_id;
				crt.product_sku = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_sku;
				crt.product_name = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_name;
				crt.product_brand = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_brand;
				crt.product_image = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_image;
				crt.product_mrp = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_mrp;
				crt.product_upay = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_upay;
				crt.product_save_price = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_save_price;
				crt.product_per_off = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_per_off;
				crt.product_details = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_details;
				// The local quantity is the stored value plus one, as sent; for example "3"
				// becomes "4". A non-numeric quantity throws
				// NumberFormatException, which the JSONException handler does not catch.
				int tempData = Integer.parseInt(ProductShoppingCartAdapter.productListBeanCart.get(posi).product_quantity);
				tempData = tempData + 1; 
				crt.product_quantity = ""+tempData;
				// set replaces the entry at that index, so the list size stays the same.
				ProductShoppingCartAdapter.productListBeanCart.set(posi, crt);
				CartProductList crdList =new CartProductList();
				crdList.refreshList();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
