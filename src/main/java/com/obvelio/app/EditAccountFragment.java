/*
 * Shows the signed-in customer's account (first name, last name, email) in a form and lets the
 * user change these, change the password, or delete the account. onCreateView unpacks the user
 * values from the arguments, fills the form and starts GetCustomerData, which fetches the customer
 * record, switches between the form and an offline layout, and rewrites the local user info from
 * the reply. Next runs a chain of field checks before starting UpdateCustomer, and the delete link
 * asks for confirmation before starting DeleteCustomer. Each task shows a modal progress dialog,
 * calls the web service off the UI thread, and passes the parsed SOAP reply to onPostExecute.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.HideKeyboard;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.PasswordVerification;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through newInstance, so its data lives in the arguments, and the implicit no-argument
 * constructor lets the system recreate it.
 */
@SuppressLint("ValidFragment")
public class EditAccountFragment extends SherlockFragment{
	
	/**
	 * Bound in onCreateView and null before it; the tasks read their text from the background
	 * thread as well as the UI thread.
	 */
	EditText firstName,lastName,emailAddress,currentPassword,newPassword,confirmPassword;
	/**
	 * Seeded from the arguments. GetCustomerData replaces hashPswd with the reply's password_hash
	 * when there is one, and Next checks the current password against hashPswd.
	 */
	String usrFistName,usrLastName,usrEmail,usrStoreId,hashPswd;
	CheckBox changePwd;
	LinearLayout changePwdSection;
	TextView next,deleteAccount,firstNmText,lastNmText,emailText;
	SaveSharedPrefenceSettings saveShared;
	/**
	 * Mirrors the change-password checkbox; while false, Next skips every password check.
	 */
	boolean pwdCheckedFlag=false;
	TextView changePswText,newPswdText,confirmPswdText;
	LinearLayout account_bottomLayout;
	/**
	 * Layout with the retry button, shown in place of the form when the first load finds no
	 * connection.
	 */
	LinearLayout newtwork_issue;
	Button retry;
	SharedPreferences sharedPref;
	
	
	/**
	 * Packs the five values into one array in a fixed order, from usrNm at index 0 to hashPswd at
	 * index 4, which onCreateView unpacks by position.
	 */
	public static EditAccountFragment newInstance(String usrNm,String usrLstnm,String email,String storeId,String hashPswd)
	{
		EditAccountFragment frag = new EditAccountFragment();
		// kept in the arguments, which a fragment recreated by the system gets back
		Bundle args = new Bundle();
		args.putStringArray("user", new String[] {usrNm, usrLstnm, email, storeId, hashPswd});
		frag.setArguments(args);
		
		return frag;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.editaccount_fragment, container,false);
		// Requires arguments set by newInstance. The indexes must match the order newInstance
		// writes, or names, email and hash land in the wrong fields.
		String[] user = getArguments().getStringArray("user");
		usrFistName=user[0];
		usrLastName=user[1];
		usrEmail=user[2];
		usrStoreId=user[3];
		hashPswd=user[4];
		
		// Any failure in the keyboard-hiding setup is swallowed so the rest of the screen still
		// builds.
		try{
			HideKeyboard.setupUI(getActivity(), rootView.findViewById(R.id.parent));
			}
			catch (Exception e) {
			}
		
		// Supplies the session ID and customer ID that every service call in the tasks sends.
		saveShared = new SaveSharedPrefenceSettings(getActivity());
		
		changePwd=(CheckBox) rootView.findViewById(R.id.editaccount_pwdcheck);
		firstName=(EditText) rootView.findViewById(R.id.editaccount_fname);
		lastName=(EditText) rootView.findViewById(R.id.edditaccount_lname);
		emailAddress=(EditText) rootView.findViewById(R.id.editaccount_email);
		currentPassword=(EditText) rootView.findViewById(R.id.editaccount_currentpwd);
		newPassword=(EditText) rootView.findViewById(R.id.editaccount_newpwd);
		confirmPassword=(EditText) rootView.findViewById(R.id.editaccount_confirmpwd);
		// Turns off long-press on the confirm field, which removes its copy and paste menu.
		confirmPassword.setLongClickable(false);
		
		changePwdSection=(LinearLayout) rootView.findViewById(R.id.changepwd_section);
		next = (TextView) rootView.findViewById(R.id.nextBtn);
		
		deleteAccount=(TextView) rootView.findViewById(R.id.deleteAccount);
		
		// On losing focus, move the cursor back to the start of the field
		confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (!hasFocus) {
	                 confirmPassword.setSelection(0);
	            }
	        }
	    });
		
		currentPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (!hasFocus) {
	            	currentPassword.setSelection(0);
	            }
	        }
	    });
		
		emailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (!hasFocus) {
	            	emailAddress.setSelection(0);
	            }
	        }
	    });
		
		lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (!hasFocus) {
	            	lastName.setSelection(0);
	            }
	        }
	    });
		
		firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (!hasFocus) {
	            	firstName.setSelection(0);
	            }
	        }
	    });
		
		
		// Starts hidden to match pwdCheckedFlag being false; the checkbox listener below toggles
		// both together.
		changePwdSection.setVisibility(View.GONE);
		
		// The form keeps these argument values. GetCustomerData does not write the fetched names
		// or email back into the fields.
		firstName.setText(usrFistName);
		lastName.setText(usrLastName);
		emailAddress.setText(usrEmail);
		
		firstNmText=(TextView) rootView.findViewById(R.id.firstNmText);
		lastNmText=(TextView) rootView.findViewById(R.id.lastNmText);
		emailText=(TextView) rootView.findViewById(R.id.emailText);
		changePswText=(TextView) rootView.findViewById(R.id.changePswText);
		newPswdText=(TextView) rootView.findViewById(R.id.newPswdText);
		confirmPswdText=(TextView) rootView.findViewById(R.id.confirmPswdText);
		confirmPswdText.setLongClickable(false);
		
		// Html.fromHtml renders the red asterisk that marks each label's field as required.
		firstNmText.setText(Html.fromHtml("First Name <font color=\"#FF0000\">*</font>"));
		lastNmText.setText(Html.fromHtml("Last Name <font color=\"#FF0000\">*</font>"));
		emailText.setText(Html.fromHtml("Email Address <font color=\"#FF0000\">*</font>"));
		changePswText.setText(Html.fromHtml("Current Password <font color=\"#FF0000\">*</font>"));
		newPswdText.setText(Html.fromHtml("New Password <font color=\"#FF0000\">*</font>"));
		confirmPswdText.setText(Html.fromHtml("Confirm Password <font color=\"#FF0000\">*</font>"));
		
		account_bottomLayout = (LinearLayout) rootView.findViewById(R.id.account_bottomLayout);
		newtwork_issue = (LinearLayout) rootView.findViewById(R.id.newtwork_issue);		
		retry = (Button) rootView.findViewById(R.id.retry);
		// A tap while still offline does nothing. Once connected, the load reruns and its success
		// path shows the form again.
		retry.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				
				
				if(ConnectionStatus.isConnected(getActivity()))
				{
					
					new GetCustomerData().execute();
				}
				
			}
		});
		
		// Runs on every view creation, so leaving and returning to this screen fetches the record
		// again.
		new GetCustomerData().execute();
		
		// The No button closes the dialog without doing anything; only Yes starts the deletion.
		deleteAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
				.setMessage("Are you sure you want to delete this Account?")
				.setNegativeButton("No",new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
							
					}
				})
				
				.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										try{
												new DeleteCustomer().execute();
											}
											catch (Exception e) {
												e.printStackTrace();
											}

								
							}
						}).create().show();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PasswordVerification pwdVerification=new PasswordVerification();
				
				// The checks run in order: first name, last name, email, then, if the password
				// section is on, current password, new password, length, confirmation match, and
				// the current-password verification. The first failure shows its toast and stops.
				// Emptiness is tested against "", so a field holding only spaces counts as filled.
				if(!firstName.getText().toString().equalsIgnoreCase(""))
				{
					if(!lastName.getText().toString().equalsIgnoreCase(""))
					{
						if(!emailAddress.getText().toString().equalsIgnoreCase(""))
						{
							if(pwdCheckedFlag)
							{
								if(!currentPassword.getText().toString().equalsIgnoreCase(""))
								{
									if(!newPassword.getText().toString().equalsIgnoreCase(""))
									{
										// Length counts every character as typed, spaces included:
										// "abc12" (5) is rejected and "abc123" (6) passes.
										if(newPassword.getText().toString().length()>=6)
										{
											// Unlike the emptiness checks, the match uses equals,
											// so it is case-sensitive: "Secret1" and "secret1" do
											// not match.
											if((!confirmPassword.getText().toString().equalsIgnoreCase(""))&&newPassword.getText().toString().equals(confirmPassword.getText().toString()))
											{
												// verify_password returns a string, and only
												// "Correct" (in any case) lets the update go ahead;
												// any other result counts as a wrong password.
												if(pwdVerification.verify_password(hashPswd, currentPassword.getText().toString()).equalsIgnoreCase("Correct"))
												{
													new UpdateCustomer().execute();			
												}
												else
												{
													Toast.makeText(getActivity(), "You have Entered wrong Current Password!", Toast.LENGTH_SHORT).show();
												}
												
											}
											else
											{
												Toast.makeText(getActivity(), "New Password and Confirm Password should match!", Toast.LENGTH_SHORT).show();
											}
										}
										else
										{
											Toast.makeText(getActivity(), "Please enter 6 or more characters for new Password. Leading or trailing spaces will be ignored!", Toast.LENGTH_SHORT).show();
										}
										
									}
									else
									{
										Toast.makeText(getActivity(), "Please fill New Password field!", Toast.LENGTH_SHORT).show();
									}
									
								}
								else
								{
									Toast.makeText(getActivity(), "Please fill Current Password field!", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								// With the password section off, the update starts right after the
								// three name and email checks.
								new UpdateCustomer().execute();
							}
							
						}
						else
						{
							Toast.makeText(getActivity(), "Please fill Email Address field!", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(getActivity(), "Please fill Last Name field!", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Please fill First Name field!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Hiding the section clears neither the flag's typed passwords nor the fields; text typed
		// before unchecking stays in them.
		changePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					changePwdSection.setVisibility(View.VISIBLE);
					pwdCheckedFlag=true;
				}
				else
				{
					changePwdSection.setVisibility(View.GONE);
					pwdCheckedFlag=false;
				}
				
			}
		});
		
		
		return rootView;
	}
	/**
	 * The analytics start and stop calls are paired with this fragment's own onStart and onStop.
	 */
	@Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }
	
	/**
	 * Sends the edited names, email and password to the service. On a "true" reply it stores the
	 * new details locally and returns to the dashboard.
	 */
	private class UpdateCustomer extends AsyncTask<Void, Void, JSONObject>
	{
		/**
		 * Holds the reply. onPostExecute reads this field rather than its parameter, and the two
		 * are the same object because doInBackground returns the field.
		 */
		JSONObject customerDataUpdateJson=new JSONObject();
		
		ProgressDialog prog_dial;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The four-argument show makes an indeterminate dialog that the user cannot cancel, so
			// the screen is blocked until onPostExecute dismisses it.
			prog_dial=ProgressDialog.show(getActivity(), "", "Please wait...", true);
			
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {			
			
			if(ConnectionStatus.isConnected(getActivity())){
				
				try
				{
					// The password argument is the confirm field's text. After the Next checks
					// that equals the new password, and with the password section off it is
					// whatever the hidden field holds, often "".
					customerDataUpdateJson=MagentoWebServices.updateCustomer(saveShared.getSessionID(),saveShared.getCustomerID(), emailAddress.getText().toString(), firstName.getText().toString(), lastName.getText().toString(),confirmPassword.getText().toString());
				}
				catch (Exception e) {
					e.printStackTrace();
					// A thrown call and a missing connection both end as null, which onPostExecute
					// treats as "do nothing".
					customerDataUpdateJson=null;
				}					
				return customerDataUpdateJson;
			}else{
				customerDataUpdateJson=null;
				
				return customerDataUpdateJson;
			}
			}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed before any check, so the dialog closes on every outcome, including
			// failures.
			prog_dial.dismiss();
			
			// the screen may have been left while the update ran
			if(result!=null && getActivity()!=null){
				
				try
				{
					// Walks Envelope, Body, customerCustomerUpdateResponse, result and content. A
					// missing level throws a JSONException, which is caught below with only a
					// stack trace. Any content other than "true" leaves the screen unchanged.
					if(customerDataUpdateJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerCustomerUpdateResponse").getJSONObject("result").getString("content").equalsIgnoreCase("true"))
					{
						// the local record once the back end has it: store and hash stay as loaded
						try{
							SqlDatabase sqlDB = new SqlDatabase(getActivity());
							sqlDB.open();
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstName.getText().toString(), lastName.getText().toString(), emailAddress.getText().toString(), usrStoreId, saveShared.getCustomerID(), hashPswd);
							sqlDB.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Pops this edit screen first, then brings up the dashboard. An existing
						// one found by tag is removed and re-added in one transaction so its view
						// is rebuilt. Otherwise a new one is added and put on the back stack.
						getActivity().getSupportFragmentManager().popBackStack();
						
						FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						
						DashBoardScreenFragment fragment = (DashBoardScreenFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DashBoardScreenFragment");
						if (fragment != null) {
							ft.remove(fragment);
							ft.add(R.id.content_frame, fragment,"DashBoardScreenFragment");
							ft.commit();
						}
						else
						{
							fragment = new DashBoardScreenFragment();
							ft.add(R.id.content_frame, fragment,"DashBoardScreenFragment");
							ft.addToBackStack("DashBoardScreenFragment");
							ft.commit();
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
}
	
	/**
	 * Loads the customer record, shows or hides the form, and rewrites the local user info from
	 * the reply.
	 */
	private class GetCustomerData extends AsyncTask<Void, Void, JSONObject>
	{
		JSONObject customerIdJson=new JSONObject();
		
		ProgressDialog prog_dial;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial=ProgressDialog.show(getActivity(), "", "Please wait...", true);
			
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			
			if(ConnectionStatus.isConnected(getActivity())){
				
				try
				{
					// Sends the same session and customer IDs as the update and delete calls.
					customerIdJson=MagentoWebServices.getCustomerData(saveShared.getSessionID(),saveShared.getCustomerID());
				}
				catch (Exception e) {
					e.printStackTrace();
					customerIdJson=null;
				}					
				return customerIdJson;
			}else{
				customerIdJson=null;
				
				// No connection: hide the form and show the network issue layout (the screen may be gone by now)
				newtwork_issue.post(new Runnable() {
					@Override
					public void run() {
						newtwork_issue.setVisibility(View.VISIBLE);
						firstName.setVisibility(View.GONE);
						lastName.setVisibility(View.GONE);
						emailAddress.setVisibility(View.GONE);
						currentPassword.setVisibility(View.GONE);
						newPassword.setVisibility(View.GONE);
						confirmPassword.setVisibility(View.GONE);
						firstNmText.setVisibility(View.GONE);
						lastNmText.setVisibility(View.GONE);
						emailText.setVisibility(View.GONE);
						changePswText.setVisibility(View.GONE);
						newPswdText.setVisibility(View.GONE);
						confirmPswdText.setVisibility(View.GONE);
						changePwd.setVisibility(View.GONE);
						account_bottomLayout.setVisibility(View.GONE);
					}
				});
				
				return customerIdJson;
			}
			}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed first so the blocking dialog always closes, even when the result is null.
			prog_dial.dismiss();
			
			if(result!=null){
				
				try{
					
					// The reply nests Envelope, Body, customerCustomerListResponse and storeView.
					// A missing level throws before the form is made visible, and the catch below
					// only logs it.
					JSONObject envelope=customerIdJson.getJSONObject("SOAP-ENV:Envelope");
					JSONObject body=envelope.getJSONObject("SOAP-ENV:Body");
					JSONObject response=body.getJSONObject("ns1:customerCustomerListResponse");
					JSONObject storeView=response.getJSONObject("storeView");
					
					newtwork_issue.setVisibility(View.GONE);
					account_bottomLayout.setVisibility(View.VISIBLE);
					firstName.setVisibility(View.VISIBLE);
					lastName.setVisibility(View.VISIBLE);
					emailAddress.setVisibility(View.VISIBLE);
					currentPassword.setVisibility(View.VISIBLE);
					newPassword.setVisibility(View.VISIBLE);
					confirmPassword.setVisibility(View.VISIBLE);
					firstNmText.setVisibility(View.VISIBLE);
					lastNmText.setVisibility(View.VISIBLE);
					emailText.setVisibility(View.VISIBLE);
					changePswText.setVisibility(View.VISIBLE);
					newPswdText.setVisibility(View.VISIBLE);
					confirmPswdText.setVisibility(View.VISIBLE);
					changePwd.setVisibility(View.VISIBLE);
					
					// With no item in storeView, the form is shown but the local user info and
					// hashPswd are left unchanged.
					if(storeView.has("item"))
					{
						JSONObject customer=storeView.getJSONObject("item");
						
						// Each value defaults to "" when its key is absent, so the stored row can
						// hold empty strings. For example, a reply without lastname stores a last
						// name of "".
						String emailString="";
						if(customer.has("email"))
						{
							JSONObject emailJson=customer.getJSONObject("email");
							emailString=emailJson.getString("content");
						}
						
						String store_idString="";
						if(customer.has("store_id"))
						{
							JSONObject store_idJson=customer.getJSONObject("store_id");
							store_idString=store_idJson.getString("content");
						}
						
						String lastNameString="";
						
						String password_hash="";
						
						if(customer.has("password_hash"))
						{
							JSONObject password_hashJson=customer.getJSONObject("password_hash");
							password_hash=password_hashJson.getString("content");
							
							// From here on, the current-password check on Next uses the hash from
							// the server rather than the one passed to newInstance.
							hashPswd=password_hash;
						}
						
						
						if(customer.has("group_id"))
						{
							JSONObject group_idJson=customer.getJSONObject("group_id");
							group_idJson.getString("content");
						}
						if(customer.has("lastname"))
						{
							JSONObject lastnameJson=customer.getJSONObject("lastname");
							lastNameString=lastnameJson.getString("content");
						}
						
						String firstNameString="";
						if(customer.has("firstname"))
						{
							JSONObject firstnameJson=customer.getJSONObject("firstname");
							firstNameString=firstnameJson.getString("content");
						}
						
						String customer_idString="";
						if(customer.has("customer_id"))
						{
							JSONObject customer_idJson=customer.getJSONObject("customer_id");
							customer_idString=customer_idJson.getString("content");
						}
						
						if(customer.has("website_id"))
						{
							JSONObject website_idJson=customer.getJSONObject("website_id");
							website_idJson.getString("content");
						}
						
						
						// Database failures are logged and ignored, so a failed local write does
						// not hide the form that is already shown.
						try{
							SqlDatabase sqlDB = new SqlDatabase(getActivity());
							sqlDB.open();
							sqlDB.deleteUserInfo();
							sqlDB.createEntryUserInfo(firstNameString, lastNameString,emailString, store_idString, customer_idString, password_hash);
							sqlDB.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					}
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			}
}
	
	/**
	 * Deletes the customer on the service. On a "true" reply it resets the signed-in state and
	 * returns to the home activity.
	 */
	private class DeleteCustomer extends AsyncTask<Void, Void, JSONObject>
	{
		JSONObject customerDataDeleteJson=new JSONObject();
		
		ProgressDialog prog_dial;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same blocking, non-cancelable dialog as the other tasks; onPostExecute dismisses it
			// on every outcome.
			prog_dial=ProgressDialog.show(getActivity(), "", "Please wait...", true);
			
			
		}

		@Override
		protected JSONObject doInBackground(Void... params) {			
			
			if(ConnectionStatus.isConnected(getActivity())){
				
				try
				{
					customerDataDeleteJson=MagentoWebServices.deleteCustomer(saveShared.getSessionID(),saveShared.getCustomerID());					
				}
				catch (Exception e) {
					e.printStackTrace();
					customerDataDeleteJson=null;
				}					
				return customerDataDeleteJson;
			}else{
				customerDataDeleteJson=null;
				
				return customerDataDeleteJson;
			}
			}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			
			if(result!=null){
				
				try
				{
					// Same path as the update reply, under customerCustomerDeleteResponse.
					// Anything but "true", or a missing level, leaves the account screen as it is.
					if(customerDataDeleteJson.getJSONObject("SOAP-ENV:Envelope").getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerCustomerDeleteResponse").getJSONObject("result").getString("content").equalsIgnoreCase("true"))
					{
						// After a confirmed deletion, the steps are: pop this screen, switch the
						// header labels on ProductHomeScreen's static views back to Login and
						// Register, store "0" as the customer ID, and clear local data.
						getActivity().getSupportFragmentManager().popBackStack();
						ProductHomeScreen.loginDetails.setText("Login");
						ProductHomeScreen.logOutDetails.setText("Register");
						saveShared.saveCustomerID("0");
						
						try{
							SqlDatabase sqld = new SqlDatabase(getActivity());
							sqld.open();
							sqld.deleteDescValue();
							sqld.close();
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		                
		                // popBackStack only queues a pop, so the count stays the same during the
		                // loop and one pop is queued per entry. With 3 entries, 3 pops are queued.
		                for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
		                    fragmentManager.popBackStack();
		                }
		                
		                // Starts the home activity on top, now with the login labels shown.
		                Intent homeIntent = new Intent(getActivity(), ProductHomeScreen.class);
		                startActivity(homeIntent);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
