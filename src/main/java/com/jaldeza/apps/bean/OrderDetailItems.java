package com.jaldeza.apps.bean;

/**
 * One line of an order, as shown in the order detail list.
 */
public class OrderDetailItems {

	/**
	 * Every value is display text, and the fields start null, unlike those in CartProducts.
	 */
	public String product_name;
	public String product_sku;
	public String product_price;
	public String product_qty;
	public String product_subtotal;
}
