package com.jaldeza.apps.bean;

/**
 * 
 * This Class Use To set and get data for offers
 * 
 *
 */
public class OfferBean implements java.io.Serializable {

	/**
	 * Both amounts are kept as strings as received, not as numbers.
	 */
	public String offerMoney;
	public String mainPrice;

}
