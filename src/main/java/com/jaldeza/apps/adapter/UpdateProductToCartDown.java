/*
 * Background task that changes a cart line's quantity. When the device is online it sends the new
 * quantity to the server with the saved session and quote IDs. Then, on the UI thread, it checks
 * the SOAP reply and replaces the matching entry in the adapter's cart list. A guest (customer ID
 * "0") has the local SQL row updated instead of the reply being checked, though a reply must still
 * have arrived. The task reads the adapter's static context and cart list, so both must be set
 * before it is constructed.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvelio.app.CartProductList;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateProductToCartDown extends AsyncTask<String, Void, JSONObject> {
	ProgressDialog prodDial;
	/**
	 * Both are set in doInBackground and read in onPostExecute. When offline they stay "", which
	 * does no harm because a null result skips every use of them.
	 */
	String pos = "";
	String tempVal = "";
	/**
	 * Built when the task is constructed, from the adapter's static context; this instance
	 * supplies the session and quote IDs for the request.
	 */
	SaveSharedPrefenceSettings saveShared = new SaveSharedPrefenceSettings(
			ProductShoppingCartAdapter.ctx);
	/**
	 * Holds the server reply. Whenever onPostExecute gets a non-null result, it is this same
	 * object, because doInBackground returns this field.
	 */
	JSONObject updateProductToCartJson = new JSONObject();
	/**
	 * Supplies the customer ID that onPostExecute uses to choose between the guest path and the
	 * registered path.
	 */
	SaveSharedPrefenceSettings saveSh = new SaveSharedPrefenceSettings(
			ProductShoppingCartAdapter.ctx);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is indeterminate and the user cannot cancel it; only onPostExecute dismisses
		// it.
		prodDial = ProgressDialog.show(ProductShoppingCartAdapter.ctx, "",
				"Please wait...", true);

	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// When offline nothing is sent and null is returned, so onPostExecute only closes the
		// dialog and shows no message.
		if (ConnectionStatus.isConnected(ProductShoppingCartAdapter.ctx)) {
			try {
				// Params must hold at least five values in this order: product id, sku, old
				// quantity, list position and the new quantity, sent to the server and shown locally.
				String productId = params[0];
				String productSku = params[1];
				// params[2] is never read.
				String productQty = params[4];
				pos = params[3];
				tempVal = params[4];

				updateProductToCartJson = MagentoWebServices
						.updateProductToCart(saveShared.getSessionID(),
								saveShared.getQuoteID(), productId, productSku,
								productQty);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure ends as null, including fewer than five params, which throws an
				// index exception caught here; onPostExecute treats null like no reply.
				updateProductToCartJson = null;

			}
			return updateProductToCartJson;
		}

		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Dismissed before the try, so the dialog closes on every path, including a null result or
		// a parse error.
		prodDial.cancel();

		try {
			if (result != null) {
				// Success means the SOAP result content equals "true" in any case; a missing key
				// throws JSONException, which is only logged. A guest's lines are only local.
				if (saveSh.getCustomerID().equalsIgnoreCase("0") || updateProductToCartJson.getJSONObject("SOAP-ENV:Envelope")
						.getJSONObject("SOAP-ENV:Body")
						.getJSONObject("ns1:shoppingCartProductUpdateResponse")
						.getJSONObject("result").getString("content")
						.equalsIgnoreCase("true")) {

					if (saveSh.getCustomerID().equalsIgnoreCase("0")) {

						// pos must parse as an int and be a valid index into productListBeanCart.
						// The SQL row is matched by that entry's product_id together with the
						// guest customer ID.
						int posi = Integer.parseInt(pos);

						SqlDatabase sqlDB = new SqlDatabase(ProductShoppingCartAdapter.ctx);
						sqlDB.open();

						// Get Preferences

						String custId = saveSh.getCustomerID();

						sqlDB.updateCartQuantity(tempVal,
								ProductShoppingCartAdapter.productListBeanCart
										.get(posi).product_id, custId);

						sqlDB.close();

					} else {
						Toast.makeText(ProductShoppingCartAdapter.ctx, "Quantity updated successfully.",
								Toast.LENGTH_SHORT).show();
					}

					int posi = Integer.parseInt(pos);
					// A fresh CartProducts copies each listed field from the entry at posi and
					// takes that entry's place in the list. Afterwards refreshList is called on a
					// new CartProductList.
					CartProducts crt = new CartProducts();
					crt.product_id = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_id;
					crt.product_sku = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_sku;

					crt.product_name = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_name;

					crt.product_brand = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_brand;

					crt.product_image = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_image;

					crt.product_mrp = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_mrp;

					crt.product_upay = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_upay;

					crt.product_save_price = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_save_price;

					crt.product_per_off = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_per_off;

					crt.product_details = ProductShoppingCartAdapter.productListBeanCart
							.get(posi).product_details;

					// The local quantity comes from the fifth param, as sent to the server.
					crt.product_quantity = "" + tempVal;

					ProductShoppingCartAdapter.productListBeanCart.set(posi,
							crt);
					CartProductList crdList = new CartProductList();
					crdList.refreshList();

				} else {
					// Reached only by a registered customer whose reply content is not "true".
					Toast.makeText(ProductShoppingCartAdapter.ctx,
							"Something went wrong ! Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			// The list and the database are left unchanged here, because the exception comes from
			// the condition before either is touched.
			e.printStackTrace();
		}
	}

}
