/*
 * Deletes one customer address on the server in the background and, on success, removes it from
 * the adapter's lists. It takes two string parameters: the address id and the row position. A
 * progress dialog is shown while the request runs. The response is read as JSON shaped like a SOAP
 * envelope, and only when "content" is "true" is that position removed from both static lists.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obvelio.app.AddressBookFragment;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCustomerAddress extends AsyncTask<String, Void, JSONObject> {

	JSONObject customerAddressDeleteJson = new JSONObject();
	ProgressDialog prog_dial;
	int pos;
	/**
	 * Reads AddressListAdapter.ctx when the task is created, so an adapter must have been built
	 * first.
	 */
	SaveSharedPrefenceSettings saveShared = SaveSharedPrefenceSettings.getInstance(AddressListAdapter.ctx);
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		prog_dial = ProgressDialog.show(AddressListAdapter.ctx, "", "Please wait...", true);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jsonobj = null;
		String address_id = params[0];
		// Stored in a field so onPostExecute removes the same index.
		pos = Integer.parseInt(params[1]);

		// When offline, null is returned and nothing is removed.
		if (ConnectionStatus.isConnected(AddressListAdapter.ctx)) {

			try {
				customerAddressDeleteJson = MagentoWebServices.deleteCustomerAddress(saveShared.getSessionID(), address_id);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed call also gives null, so onPostExecute skips parsing.
				customerAddressDeleteJson = null;
			}
			jsonobj = customerAddressDeleteJson;
		}
		return jsonobj;

	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		
		prog_dial.dismiss();

		if (result != null) {

			try {
				// A missing key throws JSONException, which is printed and leaves both lists
				// unchanged.
				JSONObject envelope = customerAddressDeleteJson.getJSONObject("SOAP-ENV:Envelope");
				JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
				JSONObject deleteResponse = body.getJSONObject("ns1:customerAddressDeleteResponse");
				JSONObject info = deleteResponse.getJSONObject("info");
				String delete_status = info.getString("content");

				if (delete_status.equalsIgnoreCase("true")) {

					// Both lists lose the same index, so display text and records stay paired.
					AddressListAdapter.addressArrayList.remove(pos);
					AddressListAdapter.addressDetailArrayList.remove(pos);

					AddressBookFragment addrFrag = new AddressBookFragment();
					addrFrag.refreshList();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
