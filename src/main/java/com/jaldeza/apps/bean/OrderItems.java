package com.jaldeza.apps.bean;

/**
 * Plain holder for one order's fields, all kept as strings exactly as received, with no parsing or
 * checks.
 */
public class OrderItems {
	
	/**
	 * Every field is public, so the getters and setters below are not the only way to read or
	 * change it.
	 */
	public String order_id;
	public String store_name;
	public String customer_id;
	public String subtotal;
	public String discount_amount;
	public String shipping_amount;
	public String total_due;
	public String customer_email;
	public String base_currency_code;
	public String order_currency_code;
	public String shipping_description;
	public String status;
	public String weight;
	public String created_at;
	/**
	 * Values with the base_ prefix sit next to their unprefixed partners, so code must pick one
	 * set of amounts for a total and not mix the two.
	 */
	public String subtotal_incl_tax;
	public String grand_total;
	public String total_item_count;
	public String increment_id;
	public String base_subtotal;
	public String base_shipping_amount;
	public String base_tax_amount;
	public String base_shipping_discount_amount;
	public String base_discount_amount;
	public String total_qty_ordered;
	public String base_subtotal_incl_tax;
	public String total_canceled;
	public String base_total_due;
	public String base_shipping_tax_amount;
	public String base_grand_total;
	public String shipping_incl_tax;
	public String shipping_tax_amount;
	public String base_shipping_incl_tax;
	public String shipping_discount_amount;
	/**
	 * shipping_method and shipping_description are two separate strings that nothing here keeps in
	 * step.
	 */
	public String shipping_method;
	/**
	 * customer_is_guest is a string, so callers compare its text rather than test a boolean.
	 */
	public String customer_is_guest;
	public String shipping_address_id;
	public String billing_address_id;
	public String telephone;
	public String billing_name;
	public String shipping_name;
	public String postcode;
	public String billing_lastname;
	public String billing_firstname;
	public String state;
	
	
	
	/**
	 * @return the base_subtotal_incl_tax
	 */
	public String getBase_subtotal_incl_tax() {
		// Getters return the field as it is, which may be null if it was never set.
		return base_subtotal_incl_tax;
	}
	/**
	 * @param base_subtotal_incl_tax the base_subtotal_incl_tax to set
	 */
	public void setBase_subtotal_incl_tax(String base_subtotal_incl_tax) {
		// Setters store the value as given, including null or empty text.
		this.base_subtotal_incl_tax = base_subtotal_incl_tax;
	}
	/**
	 * @return the base_discount_amount
	 */
	public String getBase_discount_amount() {
		return base_discount_amount;
	}
	/**
	 * @param base_discount_amount the base_discount_amount to set
	 */
	public void setBase_discount_amount(String base_discount_amount) {
		this.base_discount_amount = base_discount_amount;
	}
	/**
	 * @return the billing_address_id
	 */
	public String getBilling_address_id() {
		return billing_address_id;
	}
	/**
	 * @param billing_address_id the billing_address_id to set
	 */
	public void setBilling_address_id(String billing_address_id) {
		this.billing_address_id = billing_address_id;
	}
	/**
	 * @return the base_shipping_tax_amount
	 */
	public String getBase_shipping_tax_amount() {
		return base_shipping_tax_amount;
	}
	/**
	 * @param base_shipping_tax_amount the base_shipping_tax_amount to set
	 */
	public void setBase_shipping_tax_amount(String base_shipping_tax_amount) {
		this.base_shipping_tax_amount = base_shipping_tax_amount;
	}
	/**
	 * @return the store_name
	 */
	public String getStore_name() {
		return store_name;
	}
	/**
	 * @param store_name the store_name to set
	 */
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	/**
	 * @return the grand_total
	 */
	public String getGrand_total() {
		return grand_total;
	}
	/**
	 * @param grand_total the grand_total to set
	 */
	public void setGrand_total(String grand_total) {
		this.grand_total = grand_total;
	}
	/**
	 * @return the base_shipping_incl_tax
	 */
	public String getBase_shipping_incl_tax() {
		return base_shipping_incl_tax;
	}
	/**
	 * @param base_shipping_incl_tax the base_shipping_incl_tax to set
	 */
	public void setBase_shipping_incl_tax(String base_shipping_incl_tax) {
		this.base_shipping_incl_tax = base_shipping_incl_tax;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the billing_name
	 */
	public String getBilling_name() {
		return billing_name;
	}
	/**
	 * @param billing_name the billing_name to set
	 */
	public void setBilling_name(String billing_name) {
		this.billing_name = billing_name;
	}
	/**
	 * @return the customer_email
	 */
	public String getCustomer_email() {
		return customer_email;
	}
	/**
	 * @param customer_email the customer_email to set
	 */
	public void setCustomer_email(String customer_email) {
		this.customer_email = customer_email;
	}
	/**
	 * @return the billing_lastname
	 */
	public String getBilling_lastname() {
		return billing_lastname;
	}
	/**
	 * @param billing_lastname the billing_lastname to set
	 */
	public void setBilling_lastname(String billing_lastname) {
		this.billing_lastname = billing_lastname;
	}
	/**
	 * @return the postcode
	 */
	public String getPostcode() {
		return postcode;
	}
	/**
	 * @param postcode the postcode to set
	 */
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	/**
	 * @return the billing_firstname
	 */
	public String getBilling_firstname() {
		return billing_firstname;
	}
	/**
	 * @param billing_firstname the billing_firstname to set
	 */
	public void setBilling_firstname(String billing_firstname) {
		this.billing_firstname = billing_firstname;
	}
	/**
	 * @return the subtotal
	 */
	public String getSubtotal() {
		return subtotal;
	}
	/**
	 * @param subtotal the subtotal to set
	 */
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	/**
	 * @return the order_currency_code
	 */
	public String getOrder_currency_code() {
		return order_currency_code;
	}
	/**
	 * @param order_currency_code the order_currency_code to set
	 */
	public void setOrder_currency_code(String order_currency_code) {
		this.order_currency_code = order_currency_code;
	}
	/**
	 * @return the base_tax_amount
	 */
	public String getBase_tax_amount() {
		return base_tax_amount;
	}
	/**
	 * @param base_tax_amount the base_tax_amount to set
	 */
	public void setBase_tax_amount(String base_tax_amount) {
		this.base_tax_amount = base_tax_amount;
	}
	/**
	 * @return the discount_amount
	 */
	public String getDiscount_amount() {
		return discount_amount;
	}
	/**
	 * @param discount_amount the discount_amount to set
	 */
	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}
	/**
	 * @return the base_subtotal
	 */
	public String getBase_subtotal() {
		return base_subtotal;
	}
	/**
	 * @param base_subtotal the base_subtotal to set
	 */
	public void setBase_subtotal(String base_subtotal) {
		this.base_subtotal = base_subtotal;
	}
	/**
	 * @return the shipping_tax_amount
	 */
	public String getShipping_tax_amount() {
		return shipping_tax_amount;
	}
	/**
	 * @param shipping_tax_amount the shipping_tax_amount to set
	 */
	public void setShipping_tax_amount(String shipping_tax_amount) {
		this.shipping_tax_amount = shipping_tax_amount;
	}
	/**
	 * @return the shipping_incl_tax
	 */
	public String getShipping_incl_tax() {
		return shipping_incl_tax;
	}
	/**
	 * @param shipping_incl_tax the shipping_incl_tax to set
	 */
	public void setShipping_incl_tax(String shipping_incl_tax) {
		this.shipping_incl_tax = shipping_incl_tax;
	}
	/**
	 * @return the base_grand_total
	 */
	public String getBase_grand_total() {
		return base_grand_total;
	}
	/**
	 * @param base_grand_total the base_grand_total to set
	 */
	public void setBase_grand_total(String base_grand_total) {
		this.base_grand_total = base_grand_total;
	}
	/**
	 * @return the customer_is_guest
	 */
	public String getCustomer_is_guest() {
		return customer_is_guest;
	}
	/**
	 * @param customer_is_guest the customer_is_guest to set
	 */
	public void setCustomer_is_guest(String customer_is_guest) {
		this.customer_is_guest = customer_is_guest;
	}
	/**
	 * @return the increment_id
	 */
	public String getIncrement_id() {
		return increment_id;
	}
	/**
	 * @param increment_id the increment_id to set
	 */
	public void setIncrement_id(String increment_id) {
		this.increment_id = increment_id;
	}
	/**
	 * @return the total_item_count
	 */
	public String getTotal_item_count() {
		return total_item_count;
	}
	/**
	 * @param total_item_count the total_item_count to set
	 */
	public void setTotal_item_count(String total_item_count) {
		this.total_item_count = total_item_count;
	}
	/**
	 * @return the base_total_due
	 */
	public String getBase_total_due() {
		return base_total_due;
	}
	/**
	 * @param base_total_due the base_total_due to set
	 */
	public void setBase_total_due(String base_total_due) {
		this.base_total_due = base_total_due;
	}
	/**
	 * @return the base_shipping_discount_amount
	 */
	public String getBase_shipping_discount_amount() {
		return base_shipping_discount_amount;
	}
	/**
	 * @param base_shipping_discount_amount the base_shipping_discount_amount to set
	 */
	public void setBase_shipping_discount_amount(
			String base_shipping_discount_amount) {
		this.base_shipping_discount_amount = base_shipping_discount_amount;
	}
	/**
	 * @return the shipping_method
	 */
	public String getShipping_method() {
		return shipping_method;
	}
	/**
	 * @param shipping_method the shipping_method to set
	 */
	public void setShipping_method(String shipping_method) {
		this.shipping_method = shipping_method;
	}
	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * @return the base_shipping_amount
	 */
	public String getBase_shipping_amount() {
		return base_shipping_amount;
	}
	/**
	 * @param base_shipping_amount the base_shipping_amount to set
	 */
	public void setBase_shipping_amount(String base_shipping_amount) {
		this.base_shipping_amount = base_shipping_amount;
	}
	/**
	 * @return the total_qty_ordered
	 */
	public String getTotal_qty_ordered() {
		return total_qty_ordered;
	}
	/**
	 * @param total_qty_ordered the total_qty_ordered to set
	 */
	public void setTotal_qty_ordered(String total_qty_ordered) {
		this.total_qty_ordered = total_qty_ordered;
	}
	/**
	 * @return the shipping_amount
	 */
	public String getShipping_amount() {
		return shipping_amount;
	}
	/**
	 * @param shipping_amount the shipping_amount to set
	 */
	public void setShipping_amount(String shipping_amount) {
		this.shipping_amount = shipping_amount;
	}
	/**
	 * @return the base_currency_code
	 */
	public String getBase_currency_code() {
		return base_currency_code;
	}
	/**
	 * @param base_currency_code the base_currency_code to set
	 */
	public void setBase_currency_code(String base_currency_code) {
		this.base_currency_code = base_currency_code;
	}
	/**
	 * @return the shipping_discount_amount
	 */
	public String getShipping_discount_amount() {
		return shipping_discount_amount;
	}
	/**
	 * @param shipping_discount_amount the shipping_discount_amount to set
	 */
	public void setShipping_discount_amount(String shipping_discount_amount) {
		this.shipping_discount_amount = shipping_discount_amount;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return the order_id
	 */
	public String getOrder_id() {
		return order_id;
	}
	/**
	 * @param order_id the order_id to set
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	/**
	 * @return the subtotal_incl_tax
	 */
	public String getSubtotal_incl_tax() {
		return subtotal_incl_tax;
	}
	/**
	 * @param subtotal_incl_tax the subtotal_incl_tax to set
	 */
	public void setSubtotal_incl_tax(String subtotal_incl_tax) {
		this.subtotal_incl_tax = subtotal_incl_tax;
	}
	/**
	 * @return the shipping_address_id
	 */
	public String getShipping_address_id() {
		return shipping_address_id;
	}
	/**
	 * @param shipping_address_id the shipping_address_id to set
	 */
	public void setShipping_address_id(String shipping_address_id) {
		this.shipping_address_id = shipping_address_id;
	}
	/**
	 * @return the shipping_description
	 */
	public String getShipping_description() {
		return shipping_description;
	}
	/**
	 * @param shipping_description the shipping_description to set
	 */
	public void setShipping_description(String shipping_description) {
		this.shipping_description = shipping_description;
	}
	/**
	 * @return the total_due
	 */
	public String getTotal_due() {
		return total_due;
	}
	/**
	 * @param total_due the total_due to set
	 */
	public void setTotal_due(String total_due) {
		this.total_due = total_due;
	}
	/**
	 * @return the shipping_name
	 */
	public String getShipping_name() {
		return shipping_name;
	}
	/**
	 * @param shipping_name the shipping_name to set
	 */
	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
	/**
	 * @return the total_canceled
	 */
	public String getTotal_canceled() {
		return total_canceled;
	}
	/**
	 * @param total_canceled the total_canceled to set
	 */
	public void setTotal_canceled(String total_canceled) {
		this.total_canceled = total_canceled;
	}
	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}
	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * @return the customer_id
	 */
	public String getCustomer_id() {
		return customer_id;
	}
	/**
	 * @param customer_id the customer_id to set
	 */
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	/**
	 * @return the created_at
	 */
	public String getCreated_at() {
		return created_at;
	}
	/**
	 * @param created_at the created_at to set
	 */
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	
	
	

}
