/*
 * Runs after a successful payment, on behalf of the paying activity. doInBackground places the
 * order for the stored quote with three retries, records that the order went through, then asks
 * the cart endpoint to remove the quote, also with retries. onPostExecute opens the order view
 * when an order id came back and always finishes the paying activity.
 */
package com.obvelio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * After a payment: places the order of the current quote (param: the payment method), removes the quote
 * and opens ViewOrderList in place of the payment screen, as ReviewOrderFragment does for COD.
 */
class PlaceOrder extends AsyncTask<String, Void, String>
{
	Activity activity;
	SaveSharedPrefenceSettings saveShared;

	PlaceOrder(Activity activity) {
		this.activity = activity;
		saveShared = SaveSharedPrefenceSettings.getInstance(activity);
	}

	@Override
	protected String doInBackground(String... params) {
		try
		{
			JSONObject jsobj = new JSONObject();
			jsobj.put("payment_method", params[0]);
			jsobj.put("cc_cid", "");
			jsobj.put("cc__exp_year", "");
			jsobj.put("cc_number", "");
			jsobj.put("cc_owner", "");
			jsobj.put("cc_type", "");
			jsobj.put("po_number", "");
			// The quote id must be numeric; an empty id, as after an earlier removal, throws
			// NumberFormatException and ends in the not-placed toast.
			jsobj.put("quote_id", Integer.parseInt(saveShared.getQuoteID()));
			jsobj.put("shipping_method", "freeshipping_freeshipping");
			jsobj.put("do_order","do");
			String order = new JSONObject().put("order_detail", jsobj).toString();
			// The reply must be JSON whose "string" key holds the order id; an "ERROR" reply fails
			// to parse, so nothing is marked placed.
			String orderID = new JSONObject(AppAsyncReqUtil.readHttpRtrResp("https://api1.storefront.example/storefront/placeorder?order="+URLEncoder.encode(order, "UTF-8"),3)).getString("string");
			// Set only once the order id has been parsed; it pairs with the false the payment
			// screen writes before starting this task.
			saveShared.setOrderStatus(true);

			// Customer id "0" means a guest, whose cart is keyed by the device id.
			String customerID = saveShared.getCustomerID().equalsIgnoreCase("0") ? GetPhoneInfo.getMyDeviceId(activity) : saveShared.getCustomerID();
			// Quote and payment method are cleared only if the reply mentions Remove; otherwise
			// they stay, yet the order id is still returned as a success.
			if(AppAsyncReqUtil.readHttpRtrResp("https://api1.storefront.example/storefront/shoppingcart?quote_id="+saveShared.getQuoteID()+"&customer_id="+customerID+"&action=remove",3).contains("Remove"))
			{
				saveShared.saveQuoteID("");
				saveShared.savePaymentMethod("");
			}
			return orderID;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String orderID) {
		if(orderID == null)
		{
			Toast.makeText(activity, "Your Order  Not Placed !", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activity, "Your Order Placed Successfully!", Toast.LENGTH_LONG).show();
			// ViewOrderList's result (11) goes to ProductHomeScreen, which started the payment screen
			Intent intent = new Intent(activity, ViewOrderList.class);
			intent.putExtra("orderID", orderID);
			// Passes this activity's result target on to ViewOrderList, which works because this
			// activity is finished right after.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			activity.startActivity(intent);
		}
		// Finishes on failure too, returning the user to the screen that started the payment.
		activity.finish();
	}
}
