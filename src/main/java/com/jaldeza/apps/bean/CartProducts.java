package com.jaldeza.apps.bean;

/**
 * One cart line, from the local cart table or the server's quote. Fields a row rebuild does not
 * copy keep these empty defaults.
 */
public class CartProducts implements java.io.Serializable {

	/**
	 * Every value is text, prices and quantity included, and an empty string means not filled in.
	 * Serializable lets a line be put in an intent or bundle.
	 */
	public String product_id = "";
	public String product_sku = "";
	public String product_name = "";
	public String product_brand = "";
	public String product_image = "";
	public String product_mrp = "";
	public String product_upay = "";
	public String product_details = "";
	public String product_per_off = "";
	public String product_save_price = "";
	public String product_quantity = "";
	public String product_avail_state = "";
	public String product_rate_hp = "";
	public String product_rate_kw = "";
	public String product_flow_rate = "";
	public String product_pressure = "";
	public String product_bathrooms = "";
	public String customer_name = "";
}
