/*
 * Fills an expandable list with a two-level category tree fetched from a Magento SOAP service.
 * onCreate starts GetSessionId, which logs in on a background thread and saves the returned
 * session id to shared preferences. Only when that succeeds does it start GetCategoryDetails. That
 * task reads the saved id, fetches the category tree as JSON behind a progress dialog, and passes
 * it to getCategoryData. getCategoryData flattens the tree into groupList and childListCollection
 * before the adapter is set. Login must finish before the category fetch, because the fetch reads
 * the session id back from preferences.
 */
package com.obvelio.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.jaldeza.apps.adapter.CopyExpandableListAdapter;
import com.jaldeza.apps.bean.CategoryBean;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Dummy extends Activity {

	private ExpandableListView mDrawerList;

	private static final String URL = "https://store.example/api/v2_soap/";	
	private static final String NAMESPACE = "urn:Magento";
	/**
	 * Static, so these SOAP objects and the session id are shared by every instance of this
	 * activity and replaced by each login.
	 */
	static SoapObject request = null;
	static SoapSerializationEnvelope env = null;
	static Object result = null;
	static HttpTransportSE androidHttpTransport = null;
	static String sessionId = null;

	SaveSharedPrefenceSettings saveShared;

	List<String> groupList;
	List<String> childList;
	/**
	 * Maps each group name to its child categories; LinkedHashMap keeps insertion order, matching
	 * the order of groupList.
	 */
	Map<String, ArrayList<CategoryBean>> childListCollection;
	CopyExpandableListAdapter expListAdapter;
	/**
	 * Kept so onDestroy can cancel the fetch; it stays null until a login succeeds.
	 */
	GetCategoryDetails getCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		saveShared = SaveSharedPrefenceSettings.getInstance(Dummy.this);

		groupList = new ArrayList<String>();
		childList = new ArrayList<String>();
		childListCollection = new LinkedHashMap<String, ArrayList<CategoryBean>>();

		mDrawerList = (ExpandableListView)Dummy.this.findViewById(R.id.left_drawer);

		// Starts the chain: the category fetch begins only from this task's onPostExecute.
		new GetSessionId().execute();
		
	}

	@Override
	protected void onDestroy() {
		// the loading dialog goes with the screen, and the tree is no longer wanted
		if (getCategory != null) {
			getCategory.cancel(true);
			// proDialog is already set here, because execute() runs onPreExecute on the main
			// thread straight after getCategory is assigned.
			getCategory.proDialog.dismiss();
		}
		super.onDestroy();
	}

	private class GetSessionId extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("inside preexecute session ID");
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null on every failure path: offline, transport error, SOAP fault or any other
			// exception.
			String loginResult = null;
			if(ConnectionStatus.isConnected(Dummy.this)){
				try{
					// Builds a SOAP 1.1 envelope with explicit XML Schema and SOAP encoding
					// namespaces for the login call.
					env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					env.dotNet = false;


					env.xsd = "http://www.w3.org/2001/XMLSchema";
					env.enc = "http://schemas.xmlsoap.org/soap/encoding/";

					// The login request carries two properties, and its response is taken as the
					// session id.
					request = new SoapObject(NAMESPACE, "login");
					request.addProperty("username", "API_USERNAME");
					request.addProperty("apiKey", "API_KEY_PLACEHOLDER");

					env.setOutputSoapObject(request);
					androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.debug = true;

					try {
						androidHttpTransport.call("", env);
					}catch(IOException | XmlPullParserException e){
						e.printStackTrace();
						return loginResult;
					}

					try {
						// A SOAP fault in the response ends the task with null, so no category
						// fetch starts.
						result = env.getResponse();
					} catch (SoapFault e1) {
						e1.printStackTrace();
						return loginResult;
					}
					
					
					// If getResponse gave null, this throws, and the outer catch returns null.
					sessionId = result.toString();
					Log.d("sessionId", "session id received");


				}catch(Exception e){
					e.printStackTrace();
					result = null;
					return loginResult;
				}

				// Saved to preferences because GetCategoryDetails reads the session id from there,
				// not from the static field.
				saveShared.saveSessionID("" + sessionId);
				loginResult = sessionId;

			}
			return loginResult;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A non-null result means login succeeded and the category fetch can start.
			if(result != null){
				getCategory = new GetCategoryDetails();
				getCategory.execute();
			}
		}


	}
	
	
	private class GetCategoryDetails extends AsyncTask<Void, Integer, JSONObject>{
		ProgressDialog proDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This four-argument show makes an indeterminate dialog that Back cannot dismiss; it
			// is closed in onPostExecute or onDestroy.
			proDialog = ProgressDialog.show(Dummy.this, "", "Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jObject = null;

			try{
				// The response arrives as JSON that mirrors the SOAP XML, keeping namespace
				// prefixes in its keys.
				JSONObject jobj = MagentoWebServices.categoryDetails(saveShared.getSessionID());

				// On cancel (the screen destroyed), progress code 3 is published and null is
				// returned; a cancelled task's onPostExecute does not run.
				if (isCancelled()) publishProgress(3); 
				else jObject =  jobj;
			}catch(Exception e){
				e.printStackTrace();
			}
			return jObject;
		}

		@Override
		protected void onProgressUpdate(Integer... errorCode) { 
			switch(errorCode[0]) {
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is closed before parsing so it goes away even if parsing fails.
			proDialog.cancel();
			if(result != null){
				getCategoryData(result);
			}
			// The adapter is set even when result is null, so the list shows whatever the two
			// collections hold, which is empty on a first load.
			expListAdapter = new CopyExpandableListAdapter(Dummy.this, groupList, childListCollection);
			mDrawerList.setAdapter(expListAdapter);
		}
	}

	
	/**
	 * Walks Envelope, Body, catalogCategoryTreeResponse, tree, children and item, which is the
	 * single root category, then the root's children. Each item there becomes a group named by its
	 * name.content, with children built from its own children.item entries (name.content and
	 * category_id.content). For example, two items, one with a single child object and one with a
	 * three-element child array, give two groups with one and three children.
	 */
	public void getCategoryData(JSONObject result){
		try{

			// Only groupList is cleared; a group name seen again replaces its entry in
			// childListCollection but is appended to groupList a second time.
			groupList.clear();
			JSONObject envelope = result.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject treeResponse = body.getJSONObject("ns1:catalogCategoryTreeResponse");
			JSONObject tree = treeResponse.getJSONObject("tree");
			JSONObject treeChildren = tree.getJSONObject("children");
			JSONObject rootCategory = treeChildren.getJSONObject("item");
			JSONObject rootChildren = rootCategory.getJSONObject("children");
			// "item" is a single object when there is one entry, an array otherwise
			Object object = rootChildren.get("item");
			if(object instanceof JSONObject){
				System.out.println("inside item is object---------");
				ArrayList<CategoryBean> childCategories ;
				JSONObject itemObj = rootChildren.getJSONObject("item");
				JSONObject pName = itemObj.getJSONObject("name");
				String ProductName = pName.getString("content").toString();
				System.out.println("ProductName Name===="+ProductName);
				childCategories = new ArrayList<CategoryBean>();
				final String s = "child" + ProductName.replaceAll(" ", "");
				JSONObject subproduct = itemObj.getJSONObject("children");
				Object catObj = subproduct.get("item");
				// A child item that is neither an object nor an array adds no children, so the
				// group is still listed with an empty list.
				if (catObj instanceof JSONObject){
					JSONObject categoryObjItem = subproduct.getJSONObject("item");
					HashMap< String,ConcurrentHashMap<String, String>> categoryIDName=new HashMap<String,ConcurrentHashMap<String, String>>();
					JSONObject subproNameJson = categoryObjItem.getJSONObject("name");
					String subproNameString = subproNameJson.getString("content").toString();
					final JSONObject catIDJSON = categoryObjItem.getJSONObject("category_id");
					final String catIDString = catIDJSON.getString("content").toString();
					CategoryBean catBean = new CategoryBean();
					catBean.catName = subproNameString;
					catBean.catID = catIDString;
					childCategories.add(catBean);
				} else if (catObj instanceof JSONArray) {
					JSONArray categoryItem = subproduct.getJSONArray("item");
					HashMap< String,ConcurrentHashMap<String, String>> categoryIDName=new HashMap<String,ConcurrentHashMap<String, String>>();
					for (int i = 0; i < categoryItem.length(); i++) {
						JSONObject subproItem = categoryItem.getJSONObject(i);
						JSONObject subproNameJson = subproItem.getJSONObject("name");
						String subproNameString = subproNameJson.getString("content").toString();
						final JSONObject catIDJSON = subproItem.getJSONObject("category_id");
						final String catIDString = catIDJSON.getString("content").toString();
						CategoryBean catBean = new CategoryBean();
						catBean.catName = subproNameString;
						catBean.catID = catIDString;
						childCategories.add(catBean);
					}
				}
				// listed once its children are parsed, so every group has its child entry
				groupList.add(ProductName);
				childListCollection.put(ProductName, childCategories);

			}else if(object instanceof JSONArray){
				System.out.println("inside item is Array---------");
				ArrayList<CategoryBean> childCategories ;
				JSONArray itemArray = rootChildren.getJSONArray("item");
				// Groups are added one by one, so if a later item throws, the groups added before
				// it are kept.
				for(int j = 0; j < itemArray.length(); j++){

					JSONObject itemObj = itemArray.getJSONObject(j);
					JSONObject pName = itemObj.getJSONObject("name");
					String ProductName = pName.getString("content").toString();
					System.out.println("pName===="+pName);
					childCategories = new ArrayList<CategoryBean>();
					final String s = "child" + ProductName.replaceAll(" ", "");
					JSONObject subproduct = itemObj.getJSONObject("children");
					Object catObj = subproduct.get("item");
					if (catObj instanceof JSONObject){
						JSONObject categoryObjItem = subproduct.getJSONObject("item");
						HashMap< String,ConcurrentHashMap<String, String>> categoryIDName=new HashMap<String,ConcurrentHashMap<String, String>>();

						JSONObject subproNameJson = categoryObjItem.getJSONObject("name");
						String subproNameString = subproNameJson.getString("content").toString();
						final JSONObject catIDJSON = categoryObjItem.getJSONObject("category_id");
						final String catIDString = catIDJSON.getString("content").toString();
						CategoryBean catBean = new CategoryBean();
						catBean.catName = subproNameString;
						catBean.catID = catIDString;
						childCategories.add(catBean);
					} else if (catObj instanceof JSONArray) {
						JSONArray categoryItem = subproduct.getJSONArray("item");
						HashMap< String,ConcurrentHashMap<String, String>> categoryIDName=new HashMap<String,ConcurrentHashMap<String, String>>();
						for (int i = 0; i < categoryItem.length(); i++) {
							JSONObject subproItem = categoryItem.getJSONObject(i);
							JSONObject subproNameJson = subproItem.getJSONObject("name");
							String subproNameString = subproNameJson.getString("content").toString();
							final JSONObject catIDJSON = subproItem.getJSONObject("category_id");
							final String catIDString = catIDJSON.getString("content").toString();
							CategoryBean catBean = new CategoryBean();
							catBean.catName = subproNameString;
							catBean.catID = catIDString;
							childCategories.add(catBean);
						}
					}
					groupList.add(ProductName);
					childListCollection.put(ProductName, childCategories);
				}
			}else{
				System.out.println("inside item is else---------");
			}
		} catch (Exception e) {
			e.printStackTrace();        
		}
	}
}
