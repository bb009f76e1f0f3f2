/*
 * Caches the five text views of one order item row.
 */
package com.jaldeza.apps.adapter;

import android.widget.TextView;

class OrderDetailHolder {

	public TextView productName, productSKU, productPrice, productQty,productSubTotal;
}
