/*
 * Caches one order row's text views so a recycled row skips the view lookups.
 */
package com.jaldeza.apps.adapter;

import android.widget.TextView;

class OrderViewHolderFresh {

	public TextView orderId, orderDate, shipTO, orderPrice, orderStatus, viewProduct;

}
