/*
 * Background task that checks a requested cart quantity against stock before applying it. It
 * fetches the product's inventory record over HTTP, then on the UI thread compares the stock count
 * with the requested quantity. Within stock, a guest (customer ID "0") has the SQL row and the
 * adapter's list entry updated at once, while a registered customer's change is handed to
 * UpdateProductToCart. Otherwise an "Out of Stock" toast is shown. The task reads the adapter's
 * static context and cart list, so both must be set before it is constructed.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvelio.app.CartProductList;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

class getStockDetails extends AsyncTask<String, Void, String> {
	ProgressDialog prod_Dial;
	/**
	 * These fields carry the params from doInBackground to onPostExecute; quantity and pos must be
	 * integer strings, because both are parsed there.
	 */
	String getResponceString = "";
	String productId = "";
	String productSku = "";
	String productQty = "";
	String quantity = "";
	String pos = "";
	
	SaveSharedPrefenceSettings saveShP = new SaveSharedPrefenceSettings(
			ProductShoppingCartAdapter.ctx);

	@Override
	protected void onPreExecute() {
		prod_Dial = ProgressDialog.show(ProductShoppingCartAdapter.ctx, "", "Please wait...", true);

	}

	@Override
	protected String doInBackground(final String... params) {
		// params must hold five values in order: product id, sku, old quantity, new quantity (checked
		// against stock and stored), and list position.
		productId = params[0];
		productSku = params[1];
		productQty = params[2];
		quantity = params[3];
		pos = params[4];

		try {
			// The product ID is appended as given, with no URL encoding.
			String urlStr = "https://api1.store.example/store/inventory?products=" + productId;
			getResponceString = AppAsyncReqUtil.readHttpResp(urlStr);

		} catch (Exception e) {
			e.printStackTrace();
			// Returning null rather than the field lets onPostExecute stop at its first check.
			return null;
		}

		return getResponceString;

	}

	@Override
	protected void onPostExecute(String result) {
		prod_Dial.cancel();
		// The request failed, nothing to parse
		if (result == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// getJSONObject throws JSONException when a key is missing or holds something other
			// than an object, such as an array.
			JSONObject catalogInventoryStockItemEntity = json
					.getJSONObject("Magento.CatalogInventoryStockItemEntity-array")
					.getJSONObject("Magento.CatalogInventoryStockItemEntity");
			// getInt accepts a number or a numeric string and drops any fraction, so "5.0000"
			// gives 5.
			int stockQty = catalogInventoryStockItemEntity.getInt("qty");
			
			int value = Integer.parseInt(quantity);

			// Equal counts pass: with 5 in stock, a request for 5 is accepted and a request for 6
			// gets "Out of Stock".
			if (value <= stockQty) {
				
				
				if (saveShP.getCustomerID().equalsIgnoreCase("0")) {

					SqlDatabase sqlDB = new SqlDatabase(ProductShoppingCartAdapter.ctx);
					sqlDB.open();

					// Get Preferences

					String custId = saveShP.getCustomerID();

					// The database receives the checked quantity, as the list item below gets the old list
					// quantity plus one.
					sqlDB.updateCartQuantity(quantity, productId, custId);

					sqlDB.close();
					
					
					
					int posi = Integer.parseInt(pos);
					
					// A fresh CartProducts copies each listed field from the entry at posi and
					// takes its place in the list.
					CartProducts crt = new CartProducts();
					crt.product_id = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_id;
					crt.product_sku = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_sku;
					
					crt.product_name = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_name;
					
					crt.product_brand = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_brand;
					
					crt.product_image = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_image;
					
					crt.product_mrp = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_mrp;
					
					crt.product_upay = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_upay;
					
					crt.product_save_price = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_save_price;
					
					crt.product_per_off = ProductShoppingCartAdapter.productListBeanCart.get(posi).product_per_off;
					
					crt.product_details =ProductShoppingCartAdapter.productListBeanCart.get(posi).product_details;
					
					// The entry's current quantity must parse as an int; for example "2" becomes
					// "3".
					int tempData = Integer.parseInt(ProductShoppingCartAdapter.productListBeanCart.get(posi).product_quantity);
					tempData++;
					
					crt.product_quantity = "" + tempData;
					
					ProductShoppingCartAdapter.productListBeanCart.set(posi, crt);
					CartProductList crdList = new CartProductList();
					crdList.refreshList();
					
					

				} else {
					
					// Only four values are passed on: id, sku, the checked quantity and the
					// position. No local change is made on this path.
					new UpdateProductToCart().execute(productId, productSku,
							quantity, pos);

					
				}
				
				

			} else {
				Toast.makeText(ProductShoppingCartAdapter.ctx, "Out of Stock", Toast.LENGTH_LONG).show();
				// the row shows the cart's quantity again, not the refused one
				new CartProductList().refreshList();
			}

		} catch (JSONException e) {
			// A missing key or a missing qty ends here and is only logged, leaving the list and
			// the database untouched.
			e.printStackTrace();
		}
	}
}
