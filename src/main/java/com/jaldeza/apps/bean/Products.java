package com.jaldeza.apps.bean;

/**
 * Product record with every value held as a string, both through public fields and through
 * matching accessors.
 */
public class Products implements java.io.Serializable {

	// This is Class For Products

	public String product_id;

	/**
	 * @return the product_id
	 */
	public String getProduct_id() {
		return product_id;
	}

	/**
	 * @param product_id
	 *            the product_id to set
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * Pump attributes such as state, pressure and rooms are kept apart from the price fields and
	 * may be null for items that lack them.
	 */
	public String product_state;

	/**
	 * @return the product_state
	 */
	public String getProduct_state() {
		return product_state;
	}

	/**
	 * @param product_state
	 *            the product_state to set
	 */
	public void setProduct_state(String product_state) {
		this.product_state = product_state;
	}

	public String product_pressure;

	/**
	 * @return the product_pressure
	 */
	public String getProduct_pressure() {
		return product_pressure;
	}

	/**
	 * @param product_pressure
	 *            the product_pressure to set
	 */
	public void setProduct_pressure(String product_pressure) {
		this.product_pressure = product_pressure;
	}

	public String product_no_of_rooms;

	/**
	 * @return the product_no_of_rooms
	 */
	public String getProduct_no_of_rooms() {
		return product_no_of_rooms;
	}

	/**
	 * @param product_no_of_rooms
	 *            the product_no_of_rooms to set
	 */
	public void setProduct_no_of_rooms(String product_no_of_rooms) {
		this.product_no_of_rooms = product_no_of_rooms;
	}

	/**
	 * Cart code parses this with Integer.parseInt, so it must hold a whole number in digits when
	 * used in the cart.
	 */
	public String product_quantity;

	public String getProduct_quantity() {
		return product_quantity;
	}

	public void setProduct_quantity(String product_quantity) {
		this.product_quantity = product_quantity;
	}

	public String product_details;

	/**
	 * product_sku has no accessor; it is only reached through the public field.
	 */
	public String product_sku;

	/**
	 * @return the product_details
	 */
	public String getProduct_details() {
		return product_details;
	}

	/**
	 * @param product_details
	 *            the product_details to set
	 */
	public void setProduct_details(String product_details) {
		this.product_details = product_details;
	}

	public String product_power_rating_hp;

	public String getProduct_power_rating_hp() {
		return product_power_rating_hp;
	}

	public void setProduct_power_rating_hp(String product_power_rating_hp) {
		this.product_power_rating_hp = product_power_rating_hp;
	}

	public String product_power_rating_kw;

	public String getProduct_power_rating_kw() {
		return product_power_rating_kw;
	}

	public void setProduct_power_rating_kw(String product_power_rating_kw) {
		this.product_power_rating_kw = product_power_rating_kw;
	}

	public String product_flow_rate;

	public String getProduct_flow_rate() {
		return product_flow_rate;
	}

	public void setProduct_flow_rate(String product_flow_rate) {
		this.product_flow_rate = product_flow_rate;
	}

	/**
	 * The price and display fields below are public and get copied one by one when a cart entry is
	 * rebuilt, so a new field here must also be added to those copies or it will be lost.
	 */
	public String product_brand;

	public String product_name;

	public String product_image;

	/**
	 * Prices and discount stay strings; nothing in this class checks that mrp, upay and save_price
	 * are consistent.
	 */
	public String product_mrp;

	public String product_upay;

	public String product_save_price;

	public String product_per_off;

	/**
	 * @return the product_name
	 */
	public String getProduct_name() {
		return product_name;
	}

	/**
	 * @param product_name
	 *            the product_name to set
	 */
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * @return the product_brand
	 */
	public String getProduct_brand() {
		return product_brand;
	}

	/**
	 * @param product_brand
	 *            the product_brand to set
	 */
	public void setProduct_brand(String product_brand) {
		this.product_brand = product_brand;
	}

	/**
	 * @return the product_image
	 */
	public String getProduct_image() {
		return product_image;
	}

	/**
	 * @param product_image
	 *            the product_image to set
	 */
	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	/**
	 * @return the product_mrp
	 */
	public String getProduct_mrp() {
		return product_mrp;
	}

	/**
	 * @param product_mrp
	 *            the product_mrp to set
	 */
	public void setProduct_mrp(String product_mrp) {
		this.product_mrp = product_mrp;
	}

	/**
	 * @return the product_upay
	 */
	public String getProduct_upay() {
		return product_upay;
	}

	/**
	 * @param product_upay
	 *            the product_upay to set
	 */
	public void setProduct_upay(String product_upay) {
		this.product_upay = product_upay;
	}

	/**
	 * @return the product_save_price
	 */
	public String getProduct_save_price() {
		return product_save_price;
	}

	/**
	 * @param product_save_price
	 *            the product_save_price to set
	 */
	public void setProduct_save_price(String product_save_price) {
		this.product_save_price = product_save_price;
	}

	/**
	 * @return the product_per_off
	 */
	public String getProduct_per_off() {
		return product_per_off;
	}

	/**
	 * @param product_per_off
	 *            the product_per_off to set
	 */
	public void setProduct_per_off(String product_per_off) {
		this.product_per_off = product_per_off;
	}
}
