/*
 * Keeps user, session, order, cart and product-filter values in the default SharedPreferences
 * file, one key per value, through paired save or set and get methods. Each writer opens its own
 * editor, puts one value and commits it, so each call is a separate synchronous write. Readers
 * return a fixed default when a key was never written, and that default differs by key.
 * getInstance hands back one shared object, but the public constructor can also build more, and
 * every one of them works on the same default preferences file.
 */
package com.jaldeza.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharedPrefenceSettings {
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static SaveSharedPrefenceSettings instance = null;
	/**
	 * Default preferences of the context given at construction; every accessor below reads or
	 * writes through it.
	 */
	SharedPreferences sharedPrefence;
	Context ctx;

	public SaveSharedPrefenceSettings(Context context) {
		ctx = context;
		sharedPrefence = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Only the first caller's context is used; later calls return the same object and ignore their
	 * argument.
	 */
	public static SaveSharedPrefenceSettings getInstance(Context context) {
		if (instance == null) {
			instance = new SaveSharedPrefenceSettings(context);
		}

		return instance;
	}

	public void saveUserID(String usrID) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// The key must match the one in getUserId exactly, or the saved value is never read back.
		editor.putString("_UserId", usrID);
		// commit writes to disk before returning, unlike apply.
		editor.commit();
	}

	public void saveUserPswd(String psWD) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_PassWord", psWD);
		editor.commit();

	}
	public void savePaymentMethod(String payMeth) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_PaymentMethod", payMeth);
		editor.commit();
	}
	
	public void saveCustomerID(String custID) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_CustomerID", custID);
		editor.commit();
	}
	
	public void saveQuoteID(String quoteId) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_QuoteID", quoteId);
		editor.commit();
	}
	public void setOrderStatus(boolean ordStatus)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Key is "_orderStatus" with a lower-case o, the same spelling getOrderStatus reads.
		editor.putBoolean("_orderStatus", ordStatus);
		editor.commit();
		
	}
	public void setCheckOutStatus(boolean chkStatus)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putBoolean("_CheckOutStatus", chkStatus);
		editor.commit();
		
	}
	
	/**
	 * Reads the flag written by setCheckOutStatus; false until that has run.
	 */
	public boolean getChkStatus() {
		return sharedPrefence.getBoolean("_CheckOutStatus", false);
	}


	
	public boolean getOrderStatus()
	{
		// Unlike the other flags, this one defaults to true when setOrderStatus has never been
		// called.
		return sharedPrefence.getBoolean("_orderStatus",true);
	}
	
	
	public String getPaymentType() {
		// Returns "NA" rather than an empty string when no payment method was saved.
		return sharedPrefence.getString("_PaymentMethod", "NA");
	}
	public String getQuoteID() {
		return sharedPrefence.getString("_QuoteID","");
	}
	
	public String getCustomerID() {
		// Defaults to "0", so callers see a zero id before any customer id is stored.
		return sharedPrefence.getString("_CustomerID", "0");
	}

	public String getUserId() {
		return sharedPrefence.getString("_UserId", "");
	}

	public String getUserPsWD() {
		return sharedPrefence.getString("_PassWord", "");
	}
	
	public void setLoginStatus(boolean status)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Writes the "_loginStatus" flag.
		editor.putBoolean("_loginStatus",status);
		editor.commit();
	
	}
	public void setSplashStatus(boolean status)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putBoolean("_SplashStatus",status);
		editor.commit();
		
	}
	
	public void setCartCount(int count)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Stored as an int; getCartCount gives 0 when nothing was saved.
		editor.putInt("_CartCount",count);
		editor.commit();	
	}
	
	public void setIsEditable(boolean status)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putBoolean("_IsEditable",status);
		editor.commit();
		
	}
	public void setProductFragmentStatus(boolean status)
	{
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Writes "_IsAddable", the key getFragmentStatus reads, not a key named after this method.
		editor.putBoolean("_IsAddable",status);
		editor.commit();
	}
	public boolean getFragmentStatus() {
		return sharedPrefence.getBoolean("_IsAddable",false);
	}

	public int getCartCount()
	{
		return  sharedPrefence.getInt("_CartCount", 0);
	}
	
	
	public boolean isEditable()
	{
		// false until setIsEditable stores a value.
		return sharedPrefence.getBoolean("_IsEditable", false);
	}
	
	public void saveSessionID(String sessionId) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_SessionID",sessionId);
		editor.commit();
	}
	
	public String getSessionID() {
		// Empty string when no session id has been saved.
		return sharedPrefence.getString("_SessionID", "");
	}
	


	/**
	 * Filter values are stored as the strings given; each filter getter returns "" when unset, so
	 * an empty result cannot tell an unset filter from one saved as empty.
	 */
	public void saveFilterPrice(String filterprice) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_FilterPrice",filterprice);
		editor.commit();
	}
	
	public String getFilterPrice() {
		return sharedPrefence.getString("_FilterPrice", "");
	}
	

	
	
	
	
	
	public void saveBrand(String filterbrand) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Stored under "_FilterBrand", the key getBrand reads.
		editor.putString("_FilterBrand",filterbrand);
		editor.commit();
	}
	
	public String getBrand() {
		return sharedPrefence.getString("_FilterBrand", "");
	}
	
	
	
	public void saveFilterPowerRateHP(String filterpowerratehp) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_FilterPowerRateHP",filterpowerratehp);
		editor.commit();
	}
	
	public String getFilterPowerRateHP() {
		return sharedPrefence.getString("_FilterPowerRateHP", "");
	}
	
	
	
	public void saveFilterPowerRateKW(String fowerratekw) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_FilterPowerRateKW",fowerratekw);
		editor.commit();
	}
	
	public String getFilterPowerRateKW() {
		return sharedPrefence.getString("_FilterPowerRateKW", "");
	}
	
	
	
	
	
	public void saveFilterPressure(String filterpressure) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_FilterPressure",filterpressure);
		editor.commit();
	}
	
	public String getFilterPressure() {
		return sharedPrefence.getString("_FilterPressure", "");
	}
	
	
	public void saveFilterFlowRate(String filterflowrate) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_FilterFlowRate",filterflowrate);
		editor.commit();
	}
	
	public String getFilterFlowRate() {
		return sharedPrefence.getString("_FilterFlowRate", "");
	}
	
	
	/**
	 * Bathroom count is kept as a string, not parsed here.
	 */
	public void saveNoOfBathrooms(String noofbathrooms) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		editor.putString("_NoOfBathrooms",noofbathrooms);
		editor.commit();
	}
	
	
	public String getNoOfBathrooms() {
		return sharedPrefence.getString("_NoOfBathrooms", "");
	}
	
	
	
	public void saveSelectedRadioButton(String radioName) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Saves the radio button name under "_radioName"; getSelectedRadioButton returns "" until
		// set.
		editor.putString("_radioName",radioName);
		editor.commit();
	}
	public String getSelectedRadioButton() {
		return sharedPrefence.getString("_radioName", "");
	}

	
	public void saveAddressesCheck(String addresscheck) {
		SharedPreferences.Editor editor = sharedPrefence.edit();
		// Stored under "_AddressesCheck"; the getter returns "" until a value is saved.
		editor.putString("_AddressesCheck",addresscheck);
		editor.commit();
	}
	public String getAddressesCheck() {
		return sharedPrefence.getString("_AddressesCheck", "");
	}
}
